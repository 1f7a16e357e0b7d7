/*
 * Turns a NavigationNext action into exactly one OnNavigationNext result.
 */
package com.vallelix.feature.selectnetwork

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class SelectNetworkInteractorActionProcessorInlinedFlatMapLatestClosure4 :
    suspend (FlowCollector<SelectNetworkResults>, SelectNetworkAction.NavigationNext) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<SelectNetworkResults>,
        navigationNext: SelectNetworkAction.NavigationNext
    ) {
        // Only navigationFromSelectNetwork is carried from the action into the result, and the
        // single-value flow emits once before emitAll returns.
        collector.emitAll(flowOf(SelectNetworkResults.OnNavigationNext(navigationNext.navigationFromSelectNetwork)))
    }
}
