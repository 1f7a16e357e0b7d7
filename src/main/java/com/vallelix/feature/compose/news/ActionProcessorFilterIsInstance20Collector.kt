/*
 * Passes on only the SetLoseFormattingAcknowledged values from an untyped stream to a typed
 * collector and drops all others.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance20Collector(
    private val collector: FlowCollector<ComposeNewsAction.SetLoseFormattingAcknowledged>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // The `is` check lets the value go through as the typed action without a cast; any other
        // value is skipped without error.
        if (value is ComposeNewsAction.SetLoseFormattingAcknowledged) {
            collector.emit(value)
        }
    }
}
