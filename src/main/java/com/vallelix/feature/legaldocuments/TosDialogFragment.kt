/*
 * Shows a dialog asking the user to review a network's terms, with a progress bar spinning while
 * TermsOfUseViewModel resolves the terms name. The arguments set in getInstance feed
 * onCreateDialog, which observes the view model and starts it. onChanged then swaps the spinner
 * for the formatted message. Continue starts the acceptance activity for a result, and the
 * negative button resets the network only when redirectOnCancel is true. onStart closes the dialog
 * when no terms are pending, and each dismissal invokes the optional listener.
 */
package com.vallelix.feature.legaldocuments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.service.NavigationService
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.argument
import com.vallelix.util.argumentOrNull
import com.vallelix.util.SharedStorageUtils
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.DialogCustomLoadingBinding

class TosDialogFragment() : DialogFragment(), UiStateRender<UiState>, Observer<UiState> {

    /**
     * Set in onCreateDialog and nullable, so onChanged reaches the views through safe calls.
     */
    private var binding: DialogCustomLoadingBinding? = null

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var termsOfUseViewModel: TermsOfUseViewModel

    /**
     * Invoked from onDismiss after the superclass call, whatever caused the dismissal.
     */
    var tosDialogDismissListener: (() -> Unit)? = null

    private var networkEid by argument<String>()
    private var networkName by argument<String>()
    private var termsName by argumentOrNull<String>()
    private var redirectOnCancel by argument<Boolean>()

    companion object {
        @JvmField
        val TAG: String = TosDialogFragment::class.java.name

        @JvmStatic
        @JvmOverloads
        fun getInstance(
            networkEid: String,
            networkName: String,
            termsName: String? = null,
            redirectOnCancel: Boolean = true
        ): TosDialogFragment {
            // The arguments are assigned on the fresh instance before it is attached or shown.
            return TosDialogFragment().apply {
                this.networkEid = networkEid
                this.networkName = networkName
                this.termsName = termsName
                this.redirectOnCancel = redirectOnCancel
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is already set when onCreate
        // builds the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model and its last state are kept across
        // configuration changes.
        termsOfUseViewModel =
            ViewModelProvider(this, viewModelFactory)[TermsOfUseViewModel::class.java]
    }

    override fun onStart() {
        super.onStart()
        // This is checked on every start, so a restored dialog closes itself once terms are no
        // longer pending.
        if (!sharedStorageUtils.isTermsPending()) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val positiveButtonClick = DialogInterface.OnClickListener { dialog, which ->
            navigateToTermsOfUseActivity()
        }

        // With a null listener the negative button still appears but only closes the dialog.
        val negativeButtonClick = if (redirectOnCancel) {
            DialogInterface.OnClickListener { dialog, which ->
                navigateToNetworkSelectionActivity()
            }
        } else {
            null
        }

        // Inflated with no parent because the AlertDialog supplies the container through setView.
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_custom_loading, null)
        binding = DialogCustomLoadingBinding.bind(view)
        // Observed and initialised here: a dialog built in this method gets no onViewCreated. States
        // emitted now reach the observer once the fragment starts.
        termsOfUseViewModel.observeUiState(this, this)
        termsOfUseViewModel.init(networkEid, termsName)

        return AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.DIALOG_TOS_TITLE)
            .setView(view)
            .setPositiveButton(R.string.DIALOG_TOS_CONTINUE, positiveButtonClick)
            .setNegativeButton(R.string.DISMISS_BUTTON_TITLE, negativeButtonClick)
            .show()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        tosDialogDismissListener?.invoke()
    }

    override fun onChanged(state: UiState) {
        if (state is TermsOfUseUiState.NameLoaded) {
            // Stored so that navigateToTermsOfUseActivity passes the resolved name, not the
            // possibly null argument.
            termsName = state.name
            binding?.messageTextView?.text =
                getString(R.string.DIALOG_TOS_MESSAGE, termsName, networkName)
            binding?.messageTextView?.visibility = View.VISIBLE
            binding?.loadingProgressBar?.hide()
        } else if (state is TermsOfUseUiState.Loading) {
            binding?.messageTextView?.visibility = View.GONE
            binding?.loadingProgressBar?.show()
        }
    }

    private fun navigateToNetworkSelectionActivity() {
        navigationService.resetNetwork(requireContext())

    }

    private fun navigateToTermsOfUseActivity() {
        // If Continue is pressed before any NameLoaded state arrives, termsName may still be null,
        // and the settings title is passed instead.
        val whatsNewIntent = TermsOfUseAcceptanceActivity.getStartIntent(
            requireContext(), networkEid, termsName
                ?: getString(R.string.SETTINGS_TERMS_CONDITIONS_TITLE),
            true
        )
        // request code for the terms of use acceptance result
        requireActivity().startActivityForResult(
            whatsNewIntent,
            701
        )
    }
}
