/*
 * Filters an untyped flow, forwarding only BlockMessage actions to the wrapped collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class BlockMessageCollector(private val collector: FlowCollector<MessageDetailAction>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other type fail this check and are dropped.
        if (value is MessageDetailAction.BlockMessage) {
            collector.emit(value)
        }
    }
}
