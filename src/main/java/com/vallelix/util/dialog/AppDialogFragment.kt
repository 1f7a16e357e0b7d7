package com.vallelix.util.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.vallelix.extensions.empty
import com.vallelix.util.argument
import nl.vallelix.ritualsconnect.R

/**
 * A standard dialog that has a title, content text message, an optional positive button and an optional negative button.
 * The texts and style are kept in the fragment arguments, so they survive recreation of the dialog;
 * the listeners are not, and after recreation the buttons only dismiss it.
 * @param[title] the title of the dialog
 * @param[message] the content text message
 * @param[positiveText] the text to be shown on the positive button
 * @param[negativeText] the text to be shown on the negative button
 */
class AppDialogFragment(
    title: String = String.empty(),
    message: String = String.empty(),
    positiveText: String = String.empty(),
    negativeText: String = String.empty(),
    private val positiveButtonClickListener: () -> Unit = {},
    private val negativeButtonClickListener: (() -> Unit)? = null,
    style: Int = R.style.AppCompatAlertDialogStyle,
) : DialogFragment() {

    private var title by argument<String>()
    private var message by argument<String>()
    private var positiveText by argument<String>()
    private var negativeText by argument<String>()
    private var style by argument<Int>()

    init {
        // On recreation the system uses the no-argument constructor and then restores the saved
        // arguments over these defaults.
        this.title = title
        this.message = message
        this.positiveText = positiveText
        this.negativeText = negativeText
        this.style = style
    }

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
