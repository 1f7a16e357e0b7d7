/*
 * Forwards only StartNewConversation actions to a downstream collector typed for that subtype.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

class StartNewConversationActionCollector(
    private val downstream: FlowCollector<ConversationsListAction.StartNewConversation>
) : FlowCollector<ConversationsListAction> {
    override suspend fun emit(value: ConversationsListAction) {
        // The smart cast here lets value pass as StartNewConversation; other actions emit nothing.
        if (value is ConversationsListAction.StartNewConversation) {
            downstream.emit(value)
        }
    }
}
