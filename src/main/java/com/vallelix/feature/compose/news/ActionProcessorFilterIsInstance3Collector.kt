/*
 * Passes on only the LoadDefaultRecipient values from an untyped stream to a typed downstream
 * collector and ignores the rest.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance3Collector(
    private val collector: FlowCollector<ComposeNewsAction.LoadDefaultRecipient>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Other values are skipped without emitting, so the upstream keeps flowing.
        if (value is ComposeNewsAction.LoadDefaultRecipient) {
            collector.emit(value)
        }
    }
}
