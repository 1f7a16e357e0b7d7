/*
 * Collector that passes on only StartNewConversation actions and drops every other conversation
 * thread action.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class StartNewConversationFilterCollector(
    private val unsafeFlow: FlowCollector<ConversationThreadAction.StartNewConversation>
) : FlowCollector<ConversationThreadAction> {
    /**
     * A matching action suspends here until the downstream emit returns.
     */
    override suspend fun emit(value: ConversationThreadAction) {
        if (value is ConversationThreadAction.StartNewConversation) unsafeFlow.emit(value)
    }
}
