/*
 * Wraps a typed collector so that only PinMessage values reach it from an untyped stream.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class PinMessageFilterCollector(private val collector: FlowCollector<MessageDetailAction.PinMessage>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other type fail this check and are dropped without any emit.
        if (value is MessageDetailAction.PinMessage) {
            collector.emit(value)
        }
    }
}
