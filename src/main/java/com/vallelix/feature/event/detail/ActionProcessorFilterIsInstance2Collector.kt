/*
 * Passes only EventItemAction.LoadData values on to the wrapped collector; any other value, null
 * included, is dropped.
 */
package com.vallelix.feature.event.detail

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance2Collector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is EventItemAction.LoadData) {
            collector.emit(value)
        }
    }
}
