/*
 * Shows the current network's legal documents (terms, privacy statement, legal notice) as tappable
 * rows and opens the matching document screen on a click. On view creation it reads the stored
 * network id, or leaves the screen if there is none, and pushes its toolbar setup to a bridge view
 * model shared with the host activity. Each onStart reloads the network and refills the three
 * nullable document fields. Those fields are the state shared with the click handlers, so a tap
 * before any refresh finds null and does nothing.
 */
package com.vallelix.feature.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.legaldocuments.LegalNoticeActivity
import com.vallelix.feature.legaldocuments.PrivacyStatementActivity
import com.vallelix.feature.legaldocuments.TermsOfUseAcceptanceActivity
import com.vallelix.module.data.model.api.response.LegalNoticeResponse
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentSettingsLegalBinding

class SettingsLegalFragment : Fragment(), OnClickListener {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding: FragmentSettingsLegalBinding by ViewBindingDelegate(FragmentSettingsLegalBinding::inflate)
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    @Inject
    lateinit var getNetworkUseCase: GetNetworkUseCase

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private var terms: TermsResponse? = null
    private var privacyStatement: PrivacyStatementResponse? = null
    private var legalNotice: LegalNoticeResponse? = null
    private lateinit var networkEid: String

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are ready for every later
        // callback.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view comes from the binding delegate, so the inflater and container arguments go
        // unused.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        binding.termsLabel.setOnClickListener(this)
        binding.privacyLabel.setOnClickListener(this)
        binding.legalLabel.setOnClickListener(this)

        val networkEidGot = sharedStorageUtils.getNetworkEid()

        // onBackPressed does not stop this method, so the configuration update below still runs
        // while networkEid stays uninitialized.
        if (networkEidGot == null) {
            // No current network set, leave the screen.
            activity?.onBackPressed()
        } else {
            networkEid = networkEidGot
        }

        // This is skipped when the host activity does not implement BridgeViewModel, because the
        // bridge view model then stays null.
        fragmentBridgeViewModel?.updateActivityConfiguration(R.id.legalScreen, getActivityConfiguration())
    }

    override fun onStart() {
        super.onStart()

        // The guard prevents an UninitializedPropertyAccessException when no network id was
        // stored.
        if (::networkEid.isInitialized) refreshItems()
    }

    override fun onClick(v: View) {
        // Views are matched against the binding's labels, and clicks from any other view are
        // ignored.
        if (v == binding.termsLabel) {
            startTermsScreen()
        } else if (v == binding.privacyLabel) {
            startPrivacyStatementScreen()
        } else if (v == binding.legalLabel) {
            startLegalNoticeScreen()
        }
    }

    private fun refreshItems() {
        // If the lookup returns null, all three documents become null and every row is hidden
        // below.
        val network = getNetworkUseCase.getNetwork(networkEid)

        terms = network?.terms
        privacyStatement = network?.privacyStatement
        legalNotice = network?.legalNotice

        terms?.let {
            // A null or blank name falls back to the default title, so a name of "  " shows
            // SETTINGS_TERMS_CONDITIONS_TITLE.
            binding.termsLabel.text =
                if (it.name.isNullOrBlank()) getString(R.string.SETTINGS_TERMS_CONDITIONS_TITLE) else terms!!.name
        }

        privacyStatement?.let {
            binding.privacyLabel.text =
                if (it.name.isNullOrBlank()) getString(R.string.SETTINGS_PRIVACY_STATEMENT_TITLE) else privacyStatement!!.name
        }

        legalNotice?.let {
            binding.legalLabel.text =
                if (it.name.isNullOrBlank()) getString(R.string.SETTINGS_LEGAL_NOTICE_TITLE) else legalNotice!!.name
        }

        // A row is shown only when its document exists, so hidden rows never reach the click
        // handlers.
        ViewUtils.setVisible(binding.termsItem, terms != null)
        ViewUtils.setVisible(binding.privacyItem, privacyStatement != null)
        ViewUtils.setVisible(binding.legalItem, legalNotice != null)
    }

    private fun startTermsScreen() {
        val context = context

        // Nothing starts if the terms have not loaded or the fragment has no context, for example
        // when it is detached.
        terms?.let {
            context?.let { ctx ->
                startActivity(TermsOfUseAcceptanceActivity.getStartIntent(ctx, networkEid, terms!!, false))
            }
        }
    }

    private fun startPrivacyStatementScreen() {
        val context = context

        privacyStatement?.let {
            context?.let { ctx ->
                startActivity(PrivacyStatementActivity.getStartIntent(ctx, networkEid, privacyStatement!!))
            }
        }
    }

    private fun startLegalNoticeScreen() {
        val context = context

        legalNotice?.let {
            context?.let { ctx ->
                startActivity(LegalNoticeActivity.getStartIntent(ctx, networkEid, legalNotice!!))
            }
        }
    }

    private fun initViewModel() {
        // requireActivity throws if this runs while the fragment is detached; here it runs from
        // onViewCreated.
        val activity = requireActivity()

        // The provider is scoped to the activity, so the fragment and the activity share one
        // FragmentBridgeViewModel instance.
        val viewModelProvider = ViewModelProvider(activity, viewModelsFactory)
        if (activity is BridgeViewModel) {
            fragmentBridgeViewModel =
                viewModelProvider.get(FragmentBridgeViewModel::class.java)
        }
    }

    private fun getActivityConfiguration(): ActivityConfiguration {
        // This configures the toolbar with the legal title, an elevation of 4, no FAB and an up
        // button.
        return ActivityConfiguration(
            toolbarTitle = getString(R.string.SETTINGS_LEGAL_TITLE),
            toolbarElevation = 4F,
            fabState = FabState.NONE,
            isUpButtonEnabled = true
        )
    }

    companion object {
        @JvmField
        val FULL_TAG: String = SettingsLegalFragment::class.java.name
    }
}
