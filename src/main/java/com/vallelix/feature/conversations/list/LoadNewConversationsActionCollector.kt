/*
 * Forwards only LoadNewConversations actions to a downstream collector typed for that subtype.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

class LoadNewConversationsActionCollector(
    private val downstream: FlowCollector<ConversationsListAction.LoadNewConversations>
) : FlowCollector<ConversationsListAction> {
    override suspend fun emit(value: ConversationsListAction) {
        // The smart cast here lets value pass as LoadNewConversations; other actions emit nothing.
        if (value is ConversationsListAction.LoadNewConversations) {
            downstream.emit(value)
        }
    }
}
