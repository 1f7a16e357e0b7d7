/*
 * Forwards only LoadNews actions to the wrapped downstream collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorFilterIsInstance1Collector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Other values, null included, are dropped without any emission.
        if (value is ComposeNewsAction.LoadNews) {
            return downstream.emit(value)
        }
    }
}
