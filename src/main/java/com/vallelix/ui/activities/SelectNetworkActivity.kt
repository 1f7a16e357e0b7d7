/*
 * Lets the user pick a network, hosting the list, toolbar, progress bar and retry view. Control
 * runs on two paths: a presenter, bound only between onStart and onStop, calls the
 * SelectNetworkView methods to show networks, dialogs and errors. A view model's state, observed
 * in onChanged, drives the navigation decisions for the primary-email and account-activation
 * checks. Screens opened for a result and the privacy dialog both report back through
 * presenter.onPreconditionResult with the network eid.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.NetworkListAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.emptyToNull
import com.vallelix.feature.activation.ActivateAccountActivity
import com.vallelix.feature.emailconfirmation.EmailConfirmationActivity
import com.vallelix.feature.emailconfirmation.NetworkInfoModel
import com.vallelix.feature.legaldocuments.PrivacyStatementDialogFragment
import com.vallelix.feature.legaldocuments.TosDialogFragment
import com.vallelix.feature.password.SetPasswordActivity
import com.vallelix.feature.selectnetwork.NavigationFromSelectNetwork
import com.vallelix.feature.selectnetwork.SelectNetworkState
import com.vallelix.feature.selectnetwork.SelectNetworkViewModel
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.service.NavigationService
import com.vallelix.ui.fragments.ContentHiderDialogFragment
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.NetworkUtils
import com.vallelix.util.SharedStorageUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivitySelectNetworkBinding
import nl.vallelix.vallelix.databinding.ViewMergedHorizontalProgressBarBinding

class SelectNetworkActivity : AppCompatActivity(),
    SelectNetworkView,
    PrivacyStatementDialogFragment.Companion.ResultHandler,
    Observer<SelectNetworkState> {
    companion object {
        private const val ENABLE_AUTO_REDIRECT = "enable_auto_redirect"
        private const val CHECK_PRIMARY_EMAIL_FLOW = "CHECK_PRIMARY_EMAIL_FLOW"
        private val TAG = SelectNetworkActivity::class.simpleName

        /**
         * With the defaults, newTask adds NEW_TASK and CLEAR_TASK, so any existing task is cleared
         * and this screen becomes its root. Pass newTask = false to keep the caller's back stack.
         */
        @JvmStatic
        fun getStartIntent(
            context: Context,
            enableAutoRedirect: Boolean,
            newTask: Boolean = true,
            checkPrimaryEmailFlow: Boolean = false
        ): Intent {
            val intent = Intent(context, SelectNetworkActivity::class.java)
            intent.putExtra(ENABLE_AUTO_REDIRECT, enableAutoRedirect)
            intent.putExtra(CHECK_PRIMARY_EMAIL_FLOW, checkPrimaryEmailFlow)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            return intent
        }
    }

    @Inject
    lateinit var presenter: SelectNetworkPresenter

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    /**
     * Read once from the intent in onCreate and consulted only in openTimeline.
     */
    private var checkPrimaryEmailFlow = false

    private lateinit var selectNetworkViewModel: SelectNetworkViewModel

    /**
     * Null until showNetworks first runs; showRetryLayout treats null the same as an empty list.
     */
    private var adapter: NetworkListAdapter? = null

    private lateinit var binding: ActivitySelectNetworkBinding
    private lateinit var progressBinding: ViewMergedHorizontalProgressBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to happen before super.onCreate so the injected fields are set before
        // anything else uses them.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        binding = ActivitySelectNetworkBinding.inflate(layoutInflater)
        // The progress bar is a merged layout, so it is bound from the same root view as the main
        // binding rather than inflated separately.
        progressBinding = ViewMergedHorizontalProgressBarBinding.bind(binding.root)
        setContentView(binding.root)

        val extras = intent
        // The defaults apply when an intent lacks the extras: auto redirect on, primary-email
        // check off. An intent from getStartIntent always carries both.
        val enableAutoRedirect = extras.getBooleanExtra(ENABLE_AUTO_REDIRECT, true)
        checkPrimaryEmailFlow = extras.getBooleanExtra(CHECK_PRIMARY_EMAIL_FLOW, false)
        // Set here, before onStart calls presenter.bind, so the presenter has the flag before it
        // is bound.
        presenter.setProperties(enableAutoRedirect)

        initToolbar()

        val progressBar = progressBinding.horizontalProgressBar
        NetworkColorUtils.setDefaultProgressBarColor(progressBar)

        initViewModel()

        binding.networksRecyclerView.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)
        binding.networksRecyclerView.layoutManager = layoutManager

        binding.retryInclude.retryLayout.setOnClickListener { presenter.onRetryClicked() }
    }

    private fun initViewModel() {
        selectNetworkViewModel =
            ViewModelProvider(this, viewModelProviderFactory)[SelectNetworkViewModel::class.java].apply {
                observeUiState(this@SelectNetworkActivity, this@SelectNetworkActivity)
            }
    }

    /**
     * A single update can carry several of these values, and they are handled in the order
     * written. A value is acted on only when get(state) returns non-null.
     */
    override fun onChanged(state: SelectNetworkState) {
        if (state != null) {
            // The two check results are not acted on directly. Each is turned into a navigation
            // decision by the view model and passed back through navigateTo.
            state.onCheckEmailRequired.get(state)?.let {
                selectNetworkViewModel.navigateTo(
                    selectNetworkViewModel.decideNavigationForPrimaryEmail(it)
                )
            }
            state.onCheckNetworkInvite.get(state)?.let {
                selectNetworkViewModel.navigateTo(
                    selectNetworkViewModel.decideNavigationForActivateAccount(it)
                )
            }
            state.nextNavigation.get(state)?.let {
                navigateToNextScreen(it)
            }
            state.error.get(state)?.let {
                ErrorHandler.handleError(this, it)
            }
            state.noNetworkAvailable.get(state)?.let {
                showNoNetwork()
            }
            state.isLoading.get(state)?.let {
                setLoadingVisible(it)
            }
        }
    }

    /**
     * TimeLine and ActivateAccount finish this screen, so Back cannot return to it. ConfirmEmail
     * leaves it on the stack. Any other subtype does nothing.
     */
    private fun navigateToNextScreen(nextNavigationFromSelectNetwork: NavigationFromSelectNetwork) {
        if (nextNavigationFromSelectNetwork is NavigationFromSelectNetwork.TimeLine) {
            startActivity(MainActivity.getStartIntent(this))
            finish()
        } else if (nextNavigationFromSelectNetwork is NavigationFromSelectNetwork.ConfirmEmail) {
            val startIntent = EmailConfirmationActivity.getStartIntent(
                this@SelectNetworkActivity,
                EmailConfirmationActivity.Companion.NavigationFrom.SELECT_NETWORK,
                NetworkInfoModel(
                    nextNavigationFromSelectNetwork.networkEid,
                    nextNavigationFromSelectNetwork.networkName,
                    nextNavigationFromSelectNetwork.networkThumbnail
                )
            )
            startActivity(startIntent)
        } else if (nextNavigationFromSelectNetwork is NavigationFromSelectNetwork.ActivateAccount) {
            startActivity(
                ActivateAccountActivity.getStartIntent(
                    this,
                    nextNavigationFromSelectNetwork.accountDataModel
                )
            )
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_network_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        return true
    }

    override fun onStart() {
        super.onStart()
        // Presenter callbacks reach this view only while it is started. After onStop the presenter
        // is unbound.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = when (item.itemId) {
            // Up is not handled here. The presenter decides, and it may call navigateUp.
            android.R.id.home -> {
                presenter.onHomeClicked()
                true
            }
            R.id.action_logout -> {
                presenter.onLogoutClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Precondition screens (931 is set password) report back the network they were opened for
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == 701 || requestCode == 702 || requestCode == 931) &&
            data != null
        ) {

            val networkEid = data.getStringExtra("NETWORK_EID")
            networkEid?.let { presenter.onPreconditionResult(it) }
        }
    }

    /**
     * The privacy dialog's dismissal takes the same path as a successful precondition screen.
     */
    override fun onPrivacyStatementDialogDismissed(networkEid: String) {
        presenter.onPreconditionResult(networkEid)
    }

    fun onNetworkSelected(network: NetworkResponse) {
        // Only the eid of the chosen network goes to the presenter.
        presenter.onNetworkSelected(network.eid)
    }

    override fun storeNetworkCount(networks: List<NetworkResponse>) =
        sharedStorageUtils.storeNetworkCount(networks.size)

    override fun showNetworks(networks: List<NetworkResponse>) {
        // Each call builds a new adapter and replaces the previous list outright. It also hides
        // the retry view that showRetryLayout may have shown.
        adapter = NetworkListAdapter(this, networks)
        binding.networksRecyclerView.adapter = adapter
        binding.networksRecyclerView.visibility = View.VISIBLE
        binding.retryInclude.retryLayout.visibility = View.GONE
    }

    override fun onNetworksNotAvailable() {
        // The view model decides what happens next. Its outcome comes back through the observed
        // state in onChanged.
        selectNetworkViewModel.checkCheckNetworkInvite()
    }

    private fun showNoNetwork() {
        Toast.makeText(this, R.string.SELECT_NETWORK_NO_NETWORK, Toast.LENGTH_LONG).show()
    }

    override fun updateNetworkColors(network: NetworkResponse) =
        NetworkColors.getInstance().updateColorsFromTheme(network.theme)

    override fun logOut(error: Throwable?) {
        error?.let {
            Logger.reportWarning(TAG, "$TAG logOut()", it)
        }
        navigationService.logOut()
    }

    override fun navigateUp() {
        NavUtils.navigateUpFromSameTask(this)
    }

    override fun openTimeline(network: NetworkResponse) {
        // The network eid is saved before either branch, so it is set whether or not the
        // primary-email check follows.
        navigationService.setNetworkEidAndClearState(network.eid)
        if (checkPrimaryEmailFlow) {
            // In the primary-email flow the main screen is not started here. The view model runs
            // the check, and navigation follows its state.
            selectNetworkViewModel.checkPrimaryEmailRequired(network)
        } else {
            startActivity(MainActivity.getStartIntent(this))
            finish()
        }
    }

    override fun openSetPasswordActivity(network: NetworkResponse) {
        startActivityForResult(
            SetPasswordActivity.getStartIntent(this, network.eid),
            931
        )
    }

    override fun storePendingTermsAvailable() = sharedStorageUtils.storeIsTermsPending(true)

    override fun displayTermsDialog(network: NetworkResponse) {
        // Falls back to the generic terms title when the network has no terms name, or when
        // emptyToNull returns null for it.
        val termsName = network.terms?.name.emptyToNull()
            ?: getString(R.string.SETTINGS_TERMS_CONDITIONS_TITLE)
        // The content-hider dialog is shown first so it sits beneath the terms dialog. Neither can
        // be cancelled, and dismissing the terms dialog also removes the hider.
        val contentHiderDialog = ContentHiderDialogFragment.getInstance(network.name)
        contentHiderDialog.isCancelable = false
        contentHiderDialog.show(supportFragmentManager, ContentHiderDialogFragment.TAG)

        val tosDialog =
            TosDialogFragment.getInstance(network.eid, network.name, termsName, false)
        tosDialog.isCancelable = false
        tosDialog.tosDialogDismissListener = { contentHiderDialog.dismiss() }
        tosDialog.show(supportFragmentManager, TosDialogFragment.TAG)
    }

    override fun displayPrivacyDialog(network: NetworkResponse) {
        // With no privacy statement, nothing is shown, and the presenter is not told anything from
        // here.
        val privacy = network.privacyStatement ?: return
        val privacyDialogFragment = PrivacyStatementDialogFragment.getInstance(network.eid, privacy)
        // commitAllowingStateLoss lets the transaction go through even after state is saved, at
        // the cost of possibly losing it. The back stack entry means Back pops the dialog.
        supportFragmentManager.beginTransaction().add(
            privacyDialogFragment, PrivacyStatementDialogFragment.TAG
        )
            .addToBackStack(PrivacyStatementDialogFragment.TAG)
            .commitAllowingStateLoss()
    }

    override fun showRetryLayout() {
        // The retry view replaces the list only when no networks are shown. A list that is already
        // populated stays visible.
        if (adapter == null || adapter!!.itemCount == 0) {
            binding.networksRecyclerView.visibility = View.GONE
            binding.retryInclude.retryLayout.visibility = View.VISIBLE
        }
    }

    override fun showConnectionError() {
        // The snackbar action reloads the networks through the presenter.
        NetworkUtils.showNoConnectionSnackbar(this) { presenter.loadNetworks() }
    }

    override fun showAuthenticationError() {
        // Uses the application context, so the toast does not depend on this activity's lifecycle.
        Toast.makeText(
            applicationContext,
            getString(R.string.ERROR_SESSION_EXPIRED),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun setLoadingVisible(visible: Boolean) {
        progressBinding.horizontalProgressBar.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The retry view is hidden on every call, whether the progress bar is shown or hidden.
        binding.retryInclude.retryLayout.visibility = View.GONE
    }

    override fun hasCallingActivity(): Boolean {
        // callingActivity is non-null only when this screen was started for a result.
        return callingActivity != null
    }

    private fun initToolbar() {
        binding.toolbar.setTitle(R.string.SELECT_NETWORK_ACTIVITY_TITLE)
        setSupportActionBar(binding.toolbar)

        // The Up arrow appears only when a caller is waiting for a result.
        if (hasCallingActivity()) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }
}
