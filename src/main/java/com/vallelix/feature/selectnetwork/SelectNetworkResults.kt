/*
 * Declares the closed set of Result values for network selection; each variant carries its own
 * payload, such as a network with its WhoAmIResponse or a Throwable, and being sealed lets a when
 * over them be exhaustive.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import com.vallelix.viewmodel.rx.Result

sealed class SelectNetworkResults : Result {
    data class OnCheckPrimaryEmailRequired(val network: NetworkResponse, val whoAmIResponse: WhoAmIResponse, val isEmailConfirmEnabled: Boolean) : SelectNetworkResults()
    data class OnCheckNetworkInvite(val whoAmIResponse: WhoAmIResponse) : SelectNetworkResults()
    data class OnNavigationNext(val navigationFromSelectNetwork: NavigationFromSelectNetwork) : SelectNetworkResults()
    object OnShowNoNetworkMessage : SelectNetworkResults()

    /**
     * The Boolean lets this one type report loading both switched on and switched off.
     */
    data class LoadingStarted(val isLoading: Boolean) : SelectNetworkResults()

    data class OnError(val throwable: Throwable) : SelectNetworkResults()
}
