/*
 * Closed set of actions for the select-network flow, all typed as Action; only two variants carry
 * data, the rest are singletons.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.viewmodel.rx.Action

sealed class SelectNetworkAction : Action {
    data class CheckPrimaryEmailRequired(val network: NetworkResponse) : SelectNetworkAction()
    object CheckNetworkInvite : SelectNetworkAction()

    object ShowNoNetworkMessage : SelectNetworkAction()

    /**
     * Wraps one destination so that navigation is expressed as an action as well.
     */
    data class NavigationNext(val navigationFromSelectNetwork: NavigationFromSelectNetwork) : SelectNetworkAction()
}
