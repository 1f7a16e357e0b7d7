package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only [TimelineAction.OpenComposeScreen] values to the wrapped collector. */
class TimelineInteractorOpenComposeScreenFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Other values, including null, are dropped silently; only OpenComposeScreen reaches the
        // wrapped collector.
        if (value is TimelineAction.OpenComposeScreen) {
            collector.emit(value)
        }
    }
}
