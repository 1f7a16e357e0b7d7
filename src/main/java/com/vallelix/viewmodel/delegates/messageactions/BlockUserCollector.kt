/*
 * Forwards only BlockUser actions from an untyped flow into the wrapped collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class BlockUserCollector(private val collector: FlowCollector<MessageDetailAction>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction.BlockUser) {
            // This emit suspends until the wrapped collector has finished handling the value.
            collector.emit(value)
        }
    }
}
