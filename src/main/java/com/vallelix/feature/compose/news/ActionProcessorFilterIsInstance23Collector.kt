/*
 * Passes on only the SendClicked values from an untyped stream to a typed downstream collector and
 * ignores the rest.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance23Collector(
    private val collector: FlowCollector<ComposeNewsAction.SendClicked>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Non-matching values end this call without emitting anything and without failing.
        if (value is ComposeNewsAction.SendClicked) {
            collector.emit(value)
        }
    }
}
