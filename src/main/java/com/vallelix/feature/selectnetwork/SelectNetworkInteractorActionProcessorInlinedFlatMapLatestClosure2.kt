/*
 * Handles a CheckNetworkInvite action by passing on every result of the interactor's invite check.
 */
package com.vallelix.feature.selectnetwork

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SelectNetworkInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: SelectNetworkInteractor
) : suspend (FlowCollector<SelectNetworkResults>, SelectNetworkAction.CheckNetworkInvite) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<SelectNetworkResults>,
        checkNetworkInvite: SelectNetworkAction.CheckNetworkInvite
    ) {
        // The action's contents go unused, because the invite check takes no arguments.
        collector.emitAll(interactor.checkNetworkInvite())
    }
}
