/*
 * Passes on only the ToggleAttachMenuVisibility values from an untyped stream to a typed collector
 * and drops all others.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance21Collector(
    private val collector: FlowCollector<ComposeNewsAction.ToggleAttachMenuVisibility>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Values of other types return at once, so the upstream keeps emitting and never sees an
        // exception.
        if (value is ComposeNewsAction.ToggleAttachMenuVisibility) {
            collector.emit(value)
        }
    }
}
