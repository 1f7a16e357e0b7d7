package com.vallelix.util.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.vallelix.extensions.empty
import nl.vallelix.ritualsconnect.R

/**
 * A standard dialog that has a title, content text message, an optional positive button and an optional negative button.
 * @param[title] the title of the dialog
 * @param[message] the content text message
 * @param[positiveText] the text to be shown on the positive button
 * @param[negativeText] the text to be shown on the negative button
 */
class AppDialogFragment(
    private val title: String,
    private val message: String,
    private val positiveText: String = String.empty(),
    private val negativeText: String = String.empty(),
    private val positiveButtonClickListener: () -> Unit,
    private val negativeButtonClickListener: (() -> Unit)? = null,
    private val style: Int = R.style.AppCompatAlertDialogStyle,
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            AlertDialog
                .Builder(requireContext(), style)
                .setTitle(title)
                .setMessage(message)

        // A button is added only when its text is non-empty, so with the defaults the dialog has
        // neither button.
        if (positiveText.isNotEmpty()) {
            builder.setPositiveButton(positiveText) { _, _ -> positiveButtonClickListener() }
        }

        if (negativeText.isNotEmpty()) {
            builder.setNegativeButton(
                negativeText
            ) { _, _ -> negativeButtonClickListener?.invoke() }
        }

        return builder.create()
    }

    fun show(fragmentManager: FragmentManager) {
        // Every instance shares one tag, so findFragmentByTag cannot tell two shown dialogs apart.
        this.show(fragmentManager, TAG)
    }

    companion object {
        const val TAG = "AppDialogFragment"
    }
}
