/*
 * Lets only MessageDetailAction values reach the wrapped collector, so downstream code sees just
 * that action type; all other values are discarded.
 */
package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance3Collector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction) {
            collector.emit(value)
        }
    }
}
