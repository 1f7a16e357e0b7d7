/*
 * Forwards only ComposeNewsAction.BodyTextChanged values from an upstream flow to the wrapped
 * collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorFilterIsInstance19Collector(private val collector: FlowCollector<Any>) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any other value is dropped, and emit returns without suspending.
        if (value is ComposeNewsAction.BodyTextChanged) {
            collector.emit(value)
        }
    }
}
