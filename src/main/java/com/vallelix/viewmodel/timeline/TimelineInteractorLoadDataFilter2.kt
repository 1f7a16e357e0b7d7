package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only [TimelineAction.LoadData] values to the wrapped collector. */
class TimelineInteractorLoadDataFilter2(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Other values, including null, are dropped silently, so the wrapped collector only ever
        // sees LoadData.
        if (value is TimelineAction.LoadData) {
            collector.emit(value)
        }
    }
}
