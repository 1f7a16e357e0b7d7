package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only [TimelineAction.LoadComposeOptions] values to the wrapped collector. */
class TimelineInteractorLoadComposeOptionsFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Other values, including null, are dropped silently; only LoadComposeOptions reaches the
        // wrapped collector.
        if (value is TimelineAction.LoadComposeOptions) {
            collector.emit(value)
        }
    }
}
