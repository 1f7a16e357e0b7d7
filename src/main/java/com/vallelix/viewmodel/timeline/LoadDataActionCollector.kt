/*
 * Filters timeline actions so the wrapped collector receives only LoadData actions; every other
 * action type is discarded without error.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

class LoadDataActionCollector(
    private val collector: FlowCollector<TimelineAction.LoadData>,
) : FlowCollector<TimelineAction> {
    override suspend fun emit(value: TimelineAction) {
        if (value is TimelineAction.LoadData) {
            collector.emit(value)
        }
    }
}
