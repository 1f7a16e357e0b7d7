/*
 * Builds and shows localized confirmation and alert dialogs. The edit confirmation is returned as
 * an unshown AlertDialog for the caller to show. The two news dialogs are built as
 * AppDialogFragment instances and shown at once through the activity's support fragment manager.
 */
package com.vallelix.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.vallelix.util.dialog.AppDialogFragment
import nl.vallelix.ritualsconnect.R

object DialogUtils {

    /**
     * The callback runs only on the Edit button, because the Cancel button is given a null
     * listener.
     */
    fun buildEditTaskConfirmationDialog(context: Context, positiveButtonClickListener: () -> Unit): AlertDialog {
        return AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            .setTitle(context.getString(R.string.TASK_CONFIRM_EDIT))
            .setMessage(context.getString(R.string.TASK_CONFIRM_EDIT_BODY_MAGT))
            .setPositiveButton(context.getString(R.string.ACTION_EDIT)) { _, _ -> positiveButtonClickListener() }
            .setNegativeButton(context.getString(R.string.ACTION_CANCEL), null)
            .create()
    }

    /**
     * Only an OK button is configured, and the optional callback is wrapped in a lambda so that a
     * null listener still yields a working button.
     */
    fun showNewsDuplicationInProgressDialog(activity: FragmentActivity, okButtonClickListener: (() -> Unit)? = null) {
        AppDialogFragment(
            title = activity.getString(R.string.DUPLICATE_TITLE),
            message = activity.getString(R.string.DUPLICATE_DESCRIPTION_NEWS),
            positiveText = activity.getString(R.string.ALERTVIEW_BUTTON_OK),
            positiveButtonClickListener = { okButtonClickListener?.invoke() }
        ).show(activity.supportFragmentManager)
    }

    /**
     * Uses the destructive dialog style with both buttons. Only the positive button receives the
     * caller's callback, and no listener is passed for the negative one.
     */
    fun showNewsFormattingLossAlert(activity: FragmentActivity, positiveButtonClickListener: () -> Unit) {
        AppDialogFragment(
            title = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_CANCEL),
            message = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_MESSAGE),
            positiveText = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_CONFIRM),
            negativeText = activity.getString(R.string.COMPOSE_REMOVE_FORMATING_CANCEL),
            positiveButtonClickListener = positiveButtonClickListener,

            style = R.style.AppCompatAlertDialogStyle_Destructive
        ).show(activity.supportFragmentManager)
    }
}
