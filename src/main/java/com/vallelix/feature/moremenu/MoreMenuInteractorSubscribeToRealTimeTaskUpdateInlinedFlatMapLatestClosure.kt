/*
 * Given a network id, opens the task update flow for the CREATED event, wraps it in
 * MoreMenuInteractorClosure3 and re-emits every result of that wrapper into the outer collector.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.api.websocket.TaskPayload
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class MoreMenuInteractorSubscribeToRealTimeTaskUpdateInlinedFlatMapLatestClosure(
    private val interactor: MoreMenuInteractor
) : suspend (FlowCollector<MoreMenuResult>, String) -> Unit {

    override suspend fun invoke(flowCollector: FlowCollector<MoreMenuResult>, networkId: String) {
        // emitAll collects the wrapped flow here, so this call suspends until that flow completes
        // or is cancelled.
        flowCollector.emitAll(
            MoreMenuInteractorClosure3(
                interactor.listenForTaskUpdatesUseCase.getTaskUpdateFlow(networkId, TaskPayload.Event.CREATED)
            )
        )
    }
}
