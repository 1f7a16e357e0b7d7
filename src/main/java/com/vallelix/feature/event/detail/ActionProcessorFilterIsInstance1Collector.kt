/*
 * Forwards only EventItemAction.LoadData values to the wrapped collector and drops everything
 * else, null included, without error.
 */
package com.vallelix.feature.event.detail

import kotlinx.coroutines.flow.FlowCollector

/* ktlint-disable filename */
class ActionProcessorFilterIsInstance1Collector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is EventItemAction.LoadData) {
            collector.emit(value)
        }
    }
}
