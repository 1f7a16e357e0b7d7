/*
 * Forwards to the wrapped collector only values that are MessageDetailAction.ChangeReaction; every
 * other value, null included, is dropped without error.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance6Collector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction.ChangeReaction) {
            downstream.emit(value)
        }
    }
}
