/*
 * Narrows a flow of ConversationsListAction values to SubscribeToConversations actions, discarding
 * every other action type.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorActionProcessorInlinedFilterIsInstanceClosure3(
    private val upstream: Flow<ConversationsListAction>
) : Flow<ConversationsListAction.SubscribeToConversations> {
    override suspend fun collect(
        collector: FlowCollector<ConversationsListAction.SubscribeToConversations>
    ) {
        // Every collect call triggers a separate upstream collection, filtered through a fresh
        // collector wrapper.
        upstream.collect(SubscribeToConversationsActionCollector(collector))
    }
}
