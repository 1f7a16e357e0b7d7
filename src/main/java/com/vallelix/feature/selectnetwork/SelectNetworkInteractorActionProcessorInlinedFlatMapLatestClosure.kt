/*
 * Handles a CheckPrimaryEmailRequired action by passing every result from the interactor's check
 * for that action on to the given collector.
 */
package com.vallelix.feature.selectnetwork

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SelectNetworkInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: SelectNetworkInteractor
) : suspend (FlowCollector<SelectNetworkResults>, SelectNetworkAction.CheckPrimaryEmailRequired) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<SelectNetworkResults>,
        checkPrimaryEmail: SelectNetworkAction.CheckPrimaryEmailRequired
    ) {
        // emitAll collects the interactor's flow in this coroutine and returns only after that
        // flow completes.
        collector.emitAll(interactor.checkPrimaryEmailRequired(checkPrimaryEmail))
    }
}
