/*
 * Forwards only EventAction values to the wrapped collector, suspending until it accepts each one;
 * other values are discarded.
 */
package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.delegates.event.EventAction
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance5Collector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is EventAction) {
            collector.emit(value)
        }
    }
}
