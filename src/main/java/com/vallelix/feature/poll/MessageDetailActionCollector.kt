/*
 * Wraps a collector so only MessageDetailAction values reach it; null and any other value are
 * ignored without error.
 */
package com.vallelix.feature.poll

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import kotlinx.coroutines.flow.FlowCollector

class MessageDetailActionCollector(val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction) {
            collector.emit(value)
        }
    }
}
