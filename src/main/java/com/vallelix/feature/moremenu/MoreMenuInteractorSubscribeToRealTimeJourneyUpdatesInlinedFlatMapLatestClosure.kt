/*
 * Given a network id, opens the task-less journey updates flow for the CREATE event, wraps it in
 * MoreMenuInteractorClosure2 and re-emits every result of that wrapper into the outer collector.
 */
package com.vallelix.feature.moremenu

import com.vallelix.feature.journeys.websocket.JourneyPayload
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class MoreMenuInteractorSubscribeToRealTimeJourneyUpdatesInlinedFlatMapLatestClosure(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<MoreMenuResult>, String) -> Unit {

    override suspend fun invoke(flowCollector: FlowCollector<MoreMenuResult>, networkId: String) {
        // emitAll collects the wrapped flow here, so this call suspends until that flow completes
        // or is cancelled.
        flowCollector.emitAll(
            MoreMenuInteractorClosure2(
                interactor.listenForJourneyUpdatesUseCase.getUpdatesFlow(networkId, JourneyPayload.Event.CREATE)
            )
        )
    }
}
