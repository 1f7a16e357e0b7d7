/*
 * Shows a cancelable alert dialog about a privacy statement that the caller passes in through
 * getInstance. When its view is created, the fragment reports that statement's version as
 * accepted. The positive button opens PrivacyStatementActivity through the host activity. Any
 * other dismissal tells a host that implements ResultHandler. The isDismissedWithoutAction flag
 * links the click listeners to onDismiss: the listeners set it before calling dismiss(), and
 * onDismiss reads it afterwards.
 */
package com.vallelix.feature.legaldocuments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.vallelix.feature.legaldocuments.usecase.AcceptPrivacyStatementUseCase
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.util.SharedStorageUtils
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

class PrivacyStatementDialogFragment : DialogFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils
    @Inject
    lateinit var acceptPrivacyStatementUseCase: AcceptPrivacyStatementUseCase

    private lateinit var networkEid: String
    private lateinit var privacyStatement: PrivacyStatementResponse
    private lateinit var title: String
    /**
     * Starts as true, so dismissing by back press or by touching outside also counts as a
     * dismissal without action.
     */
    private var isDismissedWithoutAction = true

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are ready by onCreate.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required, and the !! throws if they are absent. Create instances only
        // through getInstance, whose keys match these.
        networkEid = arguments?.getString("NETWORK_EID")!!
        privacyStatement = arguments?.getParcelable(PRIVACY_STATEMENT_KEY)!!
        // A null or blank name falls back to the string resource. For example, a name of "  "
        // gives the default title.
        title = privacyStatement.name?.takeIf { it.isNotBlank() } ?: getString(R.string.SETTINGS_PRIVACY_STATEMENT_TITLE)
    }

    /**
     * show() runs inside the builder chain, so the dialog creates its content view and the
     * layout's buttons can be found in setUpViews.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.DIALOG_TOS_TITLE)
            .setView(R.layout.dialog_fragment_privacy_statement)
            .setCancelable(true)
            .show()
            .also { setUpViews(it)}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs each time the fragment's view is created, so acceptance is reported for the
        // passed-in statement whenever the dialog is built.
        acceptPrivacyStatement(privacyStatement)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With no host activity, the dismissal is not reported.
        val activity = activity ?: return

        if (activity is ResultHandler && isDismissedWithoutAction) {
            activity.onPrivacyStatementDialogDismissed(networkEid)
        }
    }

    private fun setUpViews(dialog: Dialog) {
        val positiveButton = dialog.findViewById<Button>(R.id.positiveButton)
        val dismissButton = dialog.findViewById<Button>(R.id.dismissButton)
        val titleTextView = dialog.findViewById<TextView>(R.id.titleTextView)

        positiveButton.setOnClickListener {
            // Set before dismiss(), because dismiss() triggers onDismiss, which reads this flag
            // and must skip the ResultHandler callback.
            isDismissedWithoutAction = false
            dismiss()
            navigateToPrivacyStatementActivity()
        }

        dismissButton.setOnClickListener {
            isDismissedWithoutAction = true
            dismiss()
        }

        // The chosen title is formatted into the message text.
        titleTextView.text = resources.getString(R.string.DIALOG_PRIVACY_MESSAGE, title)
    }

    private fun acceptPrivacyStatement(privacyStatement: PrivacyStatementResponse) {
        // A statement without a version is not reported as accepted.
        val version = privacyStatement.version ?: return
        acceptPrivacyStatementUseCase.acceptPrivacyStatement(networkEid, version)
    }

    private fun navigateToPrivacyStatementActivity() {
        val activity = activity ?: return
        val intent = PrivacyStatementActivity.getStartIntent(activity, networkEid, privacyStatement)
        // Started from the host activity with request code 702, so the activity's onActivityResult
        // receives the result.
        getActivity()?.startActivityForResult(intent, 702)
    }

    companion object {
        @JvmField
        val TAG: String = PrivacyStatementDialogFragment::class.java.simpleName
        const val PRIVACY_STATEMENT_KEY = "privacy_statement"

        @JvmStatic
        fun getInstance(
            networkEid: String,
            privacyStatement: PrivacyStatementResponse
        ): PrivacyStatementDialogFragment {
            val args = Bundle().apply {
                putString("NETWORK_EID", networkEid)
                putParcelable(PRIVACY_STATEMENT_KEY, privacyStatement)
            }
            return PrivacyStatementDialogFragment().apply {
                arguments = args
            }
        }

        /**
         * Host activities that implement this are told which network's dialog was dismissed
         * without the positive button.
         */
        interface ResultHandler {
            fun onPrivacyStatementDialogDismissed(networkEid: String)
        }
    }
}
