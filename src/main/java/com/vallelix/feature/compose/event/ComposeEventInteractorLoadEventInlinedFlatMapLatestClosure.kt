/*
 * Prepares the repository entry for action.eventEid, then emits exactly one InitEventDone whose
 * flag says whether an existing event is being edited. The event parameter of invoke is not read;
 * all inputs come from the action captured at construction.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.fromLegacy
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ComposeEventInteractorLoadEventInlinedFlatMapLatestClosure(
    private val action: ComposeEventActions.InitEvent,
    private val interactor: ComposeEventInteractor,
) : suspend (FlowCollector<ComposeEventResult>, ComposeEventActions.InitEvent) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        event: ComposeEventActions.InitEvent,
    ) {
        val result = if (action.isEditingEvent) {
            // Keeps the stored message only if it converts to an EventModel; a missing message or
            // another type leaves existingEvent null.
            val existingEvent = interactor.dbHandler.getMessage(action.eventEid)?.fromLegacy()?.let {
                it as? EventModel
            }?.toComposeEventModel()
            // When the lookup yields null nothing is saved, yet InitEventDone(true) is still
            // emitted.
            existingEvent?.let { interactor.composeEventRepository.save(action.eventEid, it) }
            flowOf(ComposeEventResult.InitEventDone(true))
        } else {
            interactor.composeEventRepository.save(
                action.eventEid,
                interactor.composeEventRepository.get(action.eventEid)
            )
            flowOf(ComposeEventResult.InitEventDone(false))
        }

        collector.emitAll(flow = result)
    }
}
