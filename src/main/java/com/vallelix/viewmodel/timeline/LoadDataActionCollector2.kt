/*
 * Passes each LoadData timeline action on to the wrapped collector unchanged and drops every other
 * action type it receives.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

class LoadDataActionCollector2(
    private val collector: FlowCollector<TimelineAction.LoadData>,
) : FlowCollector<TimelineAction> {
    override suspend fun emit(value: TimelineAction) {
        if (value is TimelineAction.LoadData) {
            collector.emit(value)
        }
    }
}
