/*
 * Builds a destructive-styled delete confirmation dialog for a task, with a message that depends
 * on authorship and group recipients. newInstance fills three delegated argument properties,
 * onCreateDialog reads them through getMessage, and the caller must call setListener to learn when
 * Delete is pressed.
 */
package com.vallelix.ui.fragments.tasks

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.vallelix.util.argument

import nl.vallelix.ritualsconnect.R

class DeleteTaskConfirmationDialogFragment : DialogFragment() {

    /**
     * A plain field, not an argument, so a newly created instance holds null here until
     * setListener is called; Delete then only closes the dialog.
     */
    private var deleteClickListener: (() -> Unit)? = null

    private var isCreatedByActiveUser by argument<Boolean>()
    private var authorName by argument<String>()
    private var isMultipleRecipientsForGroupTask by argument<Boolean>()

    companion object {
        fun newInstance(
            isCreatedByActiveUser: Boolean,
            authorName: String,
            isMultipleRecipientsForGroupTask: Boolean
        ): DeleteTaskConfirmationDialogFragment {
            val deleteTaskConfirmationDialogFragment = DeleteTaskConfirmationDialogFragment()
            deleteTaskConfirmationDialogFragment.isCreatedByActiveUser = isCreatedByActiveUser
            deleteTaskConfirmationDialogFragment.authorName = authorName
            deleteTaskConfirmationDialogFragment.isMultipleRecipientsForGroupTask = isMultipleRecipientsForGroupTask

            return deleteTaskConfirmationDialogFragment
        }

        val TAG: String = DeleteTaskConfirmationDialogFragment::class.java.simpleName
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        with(AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle_Destructive)) {
            setTitle(getString(R.string.TASK_CONFIRM_DELETE))
            setMessage(getMessage())

            setPositiveButton(getString(R.string.ACTION_DELETE)) { _, _ ->
                deleteClickListener?.invoke()
            }

            // A null listener means Cancel just closes the dialog.
            setNegativeButton(getString(R.string.ACTION_CANCEL), null)
            return create()
        }
    }

    /**
     * Order matters: a multi-recipient group task gets its own message even when another user
     * wrote it, and only otherwise does a non-author see the author's name.
     */
    private fun getMessage(): String = when {
        isMultipleRecipientsForGroupTask -> getString(R.string.TASK_CONFIRM_DELETE_BODY_MAGT)
        !isCreatedByActiveUser -> getString(R.string.TASK_CONFIRM_DELETE_BODY_NON_AUTHOR, authorName)
        else -> getString(R.string.TASK_CONFIRM_DELETE_BODY)
    }

    fun setListener(listener: () -> Unit) {
        deleteClickListener = listener
    }
}
