/*
 * Drives a network picker screen. It loads the network list and may auto-select a lone network. It
 * then fetches the chosen network and routes to a password, terms, privacy or timeline screen, and
 * turns failures into connection, authentication or retry states. The view is held only between
 * bind and unbind, and each callback checks it before updating the screen. isInitialized decides
 * whether bind loads the list or replays a selection that onPreconditionResult saved while
 * unbound, and isInteractionEnabled blocks overlapping selections until the pending getNetwork
 * call answers.
 */
package com.vallelix.ui.activities

import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.module.data.model.error.AuthenticationError
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.network.NetworkRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

class SelectNetworkPresenter @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    private val logger: Logger,
    private val analyticsWrapper: AnalyticsWrapper,
    private val lockoutRepository: LockoutRepository,
    private val taskSortAndFilterRepository: TaskSortAndFilterRepository,
    private val chatRepository: ChatRepository
) {
    /**
     * Null between unbind and the next bind; while null, results are dropped and precondition
     * results are parked in networkEidToSelect.
     */
    private var view: SelectNetworkView? = null
    /**
     * Read only by shouldAutoRedirect, so it must be set through setProperties before the list
     * arrives to take effect.
     */
    private var isAutoRedirectEnabled: Boolean = false
    private var isInteractionEnabled: Boolean = true
    /**
     * Becomes true once a list load answers, success or failure, while a view is bound; until then
     * every bind starts a fresh load.
     */
    private var isInitialized: Boolean = false
    /**
     * Holds at most one pending eid: a second onPreconditionResult while unbound overwrites the
     * first.
     */
    private var networkEidToSelect: String? = null
    /**
     * Replaced on each successful selection by resetSortAndFilterOptions and cancelled on unbind.
     */
    private var scope: CoroutineScope? = null

    fun setProperties(isAutoRedirectEnabled: Boolean) {
        this.isAutoRedirectEnabled = isAutoRedirectEnabled
    }

    fun bind(view: SelectNetworkView) {
        this.view = view
        logger.setTag("SelectNetworkPresenter")

        if (!isInitialized) {
            loadNetworks()
        } else {
            // On rebind after loading, a selection saved while unbound is replayed once and then
            // cleared.
            networkEidToSelect?.let {
                networkEidToSelect = null
                onNetworkSelected(it)
            }
        }
    }

    fun unbind() {
        view = null
        // The scope is cancelled but not nulled, so the next reset cancels it again harmlessly and
        // replaces it.
        scope?.cancel()
    }

    fun onRetryClicked() {
        loadNetworks()
    }

    fun onHomeClicked() {
        view?.navigateUp()
    }

    fun onLogoutClicked() {
        Logger.logBreadcrumbs(TAG, "SelectNetworkPresenter onLogoutClick()")
        view?.logOut(null)
    }

    fun loadNetworks() {
        // No request is made without a view; a later bind loads again only while isInitialized is
        // still false.
        if (view == null) return
        view!!.setLoadingVisible(true)
        networkRepository.getNetworks(
            { networks ->
                view?.let {
                    isInitialized = true
                    it.setLoadingVisible(false)
                    onNetworksLoaded(it, networks)
                }
            },
            { throwable -> view?.let {
                    isInitialized = true
                    it.setLoadingVisible(false)
                    handleError(throwable)
                }

            })
    }

    fun onNetworkSelected(selectedNetworkEid: String) {
        view?.let {
            // The flag is cleared before the request and restored in both callbacks, so taps
            // during a pending fetch are ignored, not queued.
            if (isInteractionEnabled) {
                it.setLoadingVisible(true)
                isInteractionEnabled = false
                networkRepository.getNetwork(selectedNetworkEid, { network ->
                        isInteractionEnabled = true
                        // Network-scoped data is cleared on every successful fetch, even when
                        // unbound, before any screen for the new network opens.
                        resetNetworkSpecificThings()
                        view?.let { view ->
                            view.setLoadingVisible(false)
                            onSelectedNetworkLoaded(view, network)
                        }
                    },
                    { throwable ->
                        isInteractionEnabled = true
                        view?.let {
                            it.setLoadingVisible(false)
                            handleError(throwable)
                        }
                    })
            }
        }
    }

    private fun resetNetworkSpecificThings() {
        resetKviData()
        lockoutRepository.reset()
        resetSortAndFilterOptions()
        chatRepository.clearSilently()
    }

    private fun resetSortAndFilterOptions() {
        // Cancels a reset still running from an earlier selection before starting the new one.
        scope?.cancel()
        scope = CoroutineScope(Job())
        // Exceptions from the reset are caught here because this scope has no exception handler of
        // its own.
        scope?.launch {
            try {
                taskSortAndFilterRepository.reset()
            } catch (e: Exception) { }
        }
    }

    private fun resetKviData() {
        analyticsWrapper.clearAll()
    }

    fun onPreconditionResult(networkEid: String) {
        if (view == null) {
            networkEidToSelect = networkEid
        } else {
            onNetworkSelected(networkEid)
        }
    }

    private fun onNetworksLoaded(view: SelectNetworkView, networks: List<NetworkResponse>) {
        view.storeNetworkCount(networks)
        view.showNetworks(networks)

        // Example: with auto redirect on and the list [A], A is shown and then A's eid is selected
        // at once; with [A, B], or when hasCallingActivity is true, the list waits for a tap. An
        // empty list is still passed to storeNetworkCount and showNetworks before
        // onNetworksNotAvailable.
        when {
            networks.isEmpty() -> view.onNetworksNotAvailable()
            shouldAutoRedirect(view, networks) -> onNetworkSelected(networks[0].eid)
        }
    }

    private fun shouldAutoRedirect(view: SelectNetworkView, networks: List<NetworkResponse>): Boolean =
        isAutoRedirectEnabled && networks.size == 1 && !view.hasCallingActivity()

    private fun onSelectedNetworkLoaded(view: SelectNetworkView, networkResponse: NetworkResponse) {
        view.updateNetworkColors(networkResponse)

        // Branch order is priority: a temporary password reset beats terms, and terms beat
        // privacy. The timeline opens only when none applies, or when the privacy version is
        // already accepted locally.
        when {
            hasResetTemporaryPasswordPrecondition(networkResponse) -> view.openSetPasswordActivity(networkResponse)

            // Terms show when the server reports them pending, or when termsAtLogin is on and the
            // forced terms have not been accepted in local storage.
            hasTermsAndConditionsPrecondition(networkResponse) || shouldForceShowTermsAndConditions(networkResponse) -> {
                view.storePendingTermsAvailable()
                view.displayTermsDialog(networkResponse)
            }

            hasPrivacyStatementPrecondition(networkResponse) && !isPrivacyStatementAcceptedLocally(networkResponse) ->
                view.displayPrivacyDialog(networkResponse)

            else -> view.openTimeline(networkResponse)
        }
    }

    /**
     * NO_CONNECTION shows a connection error without reporting. INVALID_TOKEN and INVALID_GRANT
     * leave a breadcrumb, show an authentication error and log out with the error. Every other
     * error is reported and offers retry.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is ApiError -> when (throwable.code) {
                ApiError.Code.NO_CONNECTION -> view?.showConnectionError()
                ApiError.Code.INVALID_TOKEN -> {
                    Logger.logBreadcrumbs(TAG, "SelectNetworkPresenter handleError() INVALID_TOKEN")
                    view?.showAuthenticationError()
                    view?.logOut(throwable)
                }
                else -> {
                    logger.report(e = throwable)
                    view?.showRetryLayout()
                }
            }
            is AuthenticationError -> when (throwable.error) {
                AuthenticationError.Type.INVALID_GRANT -> {
                    Logger.logBreadcrumbs(TAG, "SelectNetworkPresenter handleError() INVALID_GRANT")
                    view?.showAuthenticationError()
                    view?.logOut(throwable)
                }
                else -> {
                    logger.report(e = throwable)
                    view?.showRetryLayout()
                }
            }
            else -> {
                logger.report(e = throwable)
                view?.showRetryLayout()
            }
        }
    }

    private fun hasTermsAndConditionsPrecondition(networkResponse: NetworkResponse) = networkResponse.endUserMetaData.pendingTermsAndConditionsPrecondition != null

    private fun hasPrivacyStatementPrecondition(networkResponse: NetworkResponse) = networkResponse.endUserMetaData.pendingPrivacyStatementPrecondition != null

    private fun hasResetTemporaryPasswordPrecondition(networkResponse: NetworkResponse) = networkResponse.endUserMetaData.resetTemporaryPasswordPrecondition != null

    /**
     * A null features object or flag compares unequal to true, so it counts as off.
     */
    private fun shouldForceShowTermsAndConditions(networkResponse: NetworkResponse) =
        networkResponse.features?.termsAtLogin == true &&
                !sharedStorageUtils.isForceShowTermsAccepted()

    /**
     * A missing privacy statement passes a null version, so the outcome rests on how storage
     * treats null.
     */
    private fun isPrivacyStatementAcceptedLocally(networkResponse: NetworkResponse) = sharedStorageUtils.isPrivacyStatementAcceptedLocally(networkResponse.privacyStatement?.version)

    companion object {
        private const val TAG = "SelectNetworkPresenter"
    }
}
