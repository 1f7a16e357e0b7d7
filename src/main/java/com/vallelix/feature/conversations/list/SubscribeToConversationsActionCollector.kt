/*
 * Forwards only SubscribeToConversations actions to a downstream collector typed for that subtype.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToConversationsActionCollector(
    private val downstream: FlowCollector<ConversationsListAction.SubscribeToConversations>
) : FlowCollector<ConversationsListAction> {
    override suspend fun emit(value: ConversationsListAction) {
        // The smart cast here lets value pass as SubscribeToConversations; other actions emit
        // nothing.
        if (value is ConversationsListAction.SubscribeToConversations) {
            downstream.emit(value)
        }
    }
}
