/*
 * Maps a Boolean flag to a stream of lists for the collector: the pinned messages of the action's
 * container when true, a single empty list when false.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Emits the container's pinned messages when allowed, an empty list otherwise. */
class TimelineInteractorDataWithPermissionInlinedFlatMapLatestClosure(
    private val interactor: TimelineInteractor,
    private val action: TimelineAction.LoadData
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The cast throws on a null or non-Boolean value, so only Boolean values may arrive here.
        val flow: Flow<Any?> = if (value as Boolean) {
            interactor.pinnedMessagesRepository.getAllMessagesFlow(action.containerEid)
        } else {
            flowOf(emptyList<Any>())
        }
        collector.emitAll(flow)
    }
}
