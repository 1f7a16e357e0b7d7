/*
 * Narrows a stream of timeline actions to event actions: any action that is an EventAction is
 * forwarded unchanged, and every other action is ignored.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.viewmodel.delegates.event.EventAction

import kotlinx.coroutines.flow.FlowCollector

class EventActionCollector(
    private val collector: FlowCollector<EventAction>,
) : FlowCollector<TimelineAction> {
    override suspend fun emit(value: TimelineAction) {
        if (value is EventAction) {
            collector.emit(value)
        }
    }
}
