package com.vallelix.ui.activities

import com.vallelix.module.data.model.api.response.NetworkResponse

/**
 * What SelectNetworkPresenter asks of the network selection screen.
 */
interface SelectNetworkView {
    fun storeNetworkCount(networks: List<NetworkResponse>)
    fun showNetworks(networks: List<NetworkResponse>)
    fun onNetworksNotAvailable()
    fun updateNetworkColors(network: NetworkResponse)
    /**
     * The error is optional; null is allowed.
     */
    fun logOut(error: Throwable?)
    fun navigateUp()
    fun openTimeline(network: NetworkResponse)
    fun openSetPasswordActivity(network: NetworkResponse)
    fun storePendingTermsAvailable()
    fun displayTermsDialog(network: NetworkResponse)
    fun displayPrivacyDialog(network: NetworkResponse)
    fun showRetryLayout()
    fun showConnectionError()
    fun showAuthenticationError()
    fun setLoadingVisible(visible: Boolean)
    /**
     * Lets the presenter choose its flow by whether the screen was started by another activity.
     */
    fun hasCallingActivity(): Boolean
}
