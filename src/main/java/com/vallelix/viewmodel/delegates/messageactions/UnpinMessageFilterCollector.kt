/*
 * Wraps a typed collector so that only UnpinMessage values pass through from a stream of any
 * values.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class UnpinMessageFilterCollector(private val collector: FlowCollector<MessageDetailAction.UnpinMessage>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A failed check, including on null, emits nothing and returns at once without suspending.
        if (value is MessageDetailAction.UnpinMessage) {
            collector.emit(value)
        }
    }
}
