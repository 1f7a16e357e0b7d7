/*
 * Forwards only ComposeNewsAction.AllowReactionChanged values from an upstream flow to the wrapped
 * collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorFilterIsInstance16Collector(private val collector: FlowCollector<Any>) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any other value is dropped, and emit then returns without suspending.
        if (value is ComposeNewsAction.AllowReactionChanged) {
            collector.emit(value)
        }
    }
}
