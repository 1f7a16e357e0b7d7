/*
 * Collector that passes on only SubscribeToEmitter actions and drops every other conversation
 * thread action.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToEmitterFilterCollector(
    private val unsafeFlow: FlowCollector<ConversationThreadAction.SubscribeToEmitter>
) : FlowCollector<ConversationThreadAction> {
    /**
     * A matching action suspends here until the downstream emit returns.
     */
    override suspend fun emit(value: ConversationThreadAction) {
        if (value is ConversationThreadAction.SubscribeToEmitter) unsafeFlow.emit(value)
    }
}
