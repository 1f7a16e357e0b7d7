/*
 * Passes only ConversationsListAction.UnsubscribeToEmitter values on to the wrapped collector.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

class UnsubscribeToEmitterFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any other value returns at once and is dropped.
        if (value is ConversationsListAction.UnsubscribeToEmitter) collector.emit(value)
    }
}
