/*
 * Filters timeline actions down to LoadMore actions, forwarding them unchanged to the wrapped
 * collector and dropping any other action.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

class LoadMoreActionCollector(
    private val collector: FlowCollector<TimelineAction.LoadMore>,
) : FlowCollector<TimelineAction> {
    override suspend fun emit(value: TimelineAction) {
        if (value is TimelineAction.LoadMore) {
            collector.emit(value)
        }
    }
}
