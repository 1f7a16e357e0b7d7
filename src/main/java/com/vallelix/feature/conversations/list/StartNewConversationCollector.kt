package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

// Wraps each upstream string into a StartNewConversation result for the downstream collector
internal class StartNewConversationCollector(
    private val collector: FlowCollector<ConversationsListResult.StartNewConversation>
) : FlowCollector<String> {
    /**
     * Runs once per upstream value; the wrapped value is passed on unchanged and in the same
     * order.
     */
    override suspend fun emit(value: String) {
        collector.emit(ConversationsListResult.StartNewConversation(value))
    }
}
