/*
 * Hands the optional network and a closure over the load action to returnRestrictedOr, then relays
 * every Boolean from the returned flow.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.Optional

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class TimelineInteractorClosure6(
    private val interactor: TimelineInteractor,
    private val action: TimelineAction.LoadData,
) : suspend (FlowCollector<Boolean>, Optional<Network>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        optionalNetwork: Optional<Network>,
    ) {
        val flowOrEmpty = interactor.returnRestrictedOr(
            optionalNetwork,
            TimelineInteractorSubscribeToDataFlowClosure2x1x1(interactor, action),
        )
        // Suspends until the returned flow completes, so this call lasts as long as that flow.
        collector.emitAll(flowOrEmpty)
    }
}
