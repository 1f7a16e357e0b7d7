/*
 * Shows an alert dialog with a title, a message, a date-and-hour picker and confirm and cancel
 * buttons. The caller creates it through newInstance, which sets the text properties and
 * optionally a starting time in epoch milliseconds, then sets positiveButtonListener. On confirm,
 * the listener gets the picker's chosen date-time. The listener is cleared when the dialog is
 * dismissed.
 */
package com.vallelix.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.vallelix.ui.view.DateHourPickerLayout
import com.vallelix.util.argument
import com.vallelix.util.argumentOrNull
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import nl.vallelix.ritualsconnect.R

class ConfirmationWithDateDialog : DialogFragment() {

    /**
     * These values are read and written through the argument delegates; newInstance sets them.
     */
    private var title by argument<String>()
    private var description by argument<String>()
    private var confirmationButton by argument<String>()
    private var initialDateInMillis by argumentOrNull<Long>()

    /**
     * The listener is a plain field, not an argument, so the caller must set it on each instance;
     * it may be null.
     */
    var positiveButtonListener: ((LocalDateTime?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
        builder.setTitle(title)
        builder.setMessage(description)
        val dateHourPickerLayout = DateHourPickerLayout(requireContext())
        // With no starting time, let is skipped and updateTime gets null. Otherwise the millis are
        // read in the device zone, so 0 gives 1970-01-01T00:00 in a UTC zone.
        initialDateInMillis
            ?.let { LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()) }
            .run {
                dateHourPickerLayout.updateTime(this)
            }

        builder.setView(dateHourPickerLayout)
        // chosenDateTime is read when the button is clicked, so the listener sees the picker's
        // current value.
        builder.setPositiveButton(confirmationButton) { _, _ ->
            positiveButtonListener?.invoke(dateHourPickerLayout.chosenDateTime)
        }
        // The cancel button has no listener, so it only closes the dialog.
        builder.setNegativeButton(getString(R.string.ACTION_CANCEL), null)
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clearing the listener means a dismissed dialog keeps no reference to the caller's
        // lambda.
        positiveButtonListener = null
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * TAG is the class's simple name, available as a fragment tag.
         */
        @JvmField
        val TAG: String = ConfirmationWithDateDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(title: String, description: String, confirmationButton: String) =
            ConfirmationWithDateDialog().apply {
                this.title = title
                this.description = description
                this.confirmationButton = confirmationButton
            }

        @JvmStatic
        fun newInstance(title: String, description: String, confirmationButton: String, initialDateInMillis: Long) =
            ConfirmationWithDateDialog().apply {
                this.title = title
                this.description = description
                this.confirmationButton = confirmationButton
                this.initialDateInMillis = initialDateInMillis
            }
    }
}
