/*
 * Maps a ShowNoNetworkMessage action to a single OnShowNoNetworkMessage result without calling any
 * interactor.
 */
package com.vallelix.feature.selectnetwork

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class SelectNetworkInteractorActionProcessorInlinedFlatMapLatestClosure3 :
    suspend (FlowCollector<SelectNetworkResults>, SelectNetworkAction.ShowNoNetworkMessage) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<SelectNetworkResults>,
        showNoNetworkMessage: SelectNetworkAction.ShowNoNetworkMessage
    ) {
        // flowOf with one value makes emitAll emit exactly once and then return, and the action
        // itself is ignored.
        collector.emitAll(flowOf(SelectNetworkResults.OnShowNoNetworkMessage))
    }
}
