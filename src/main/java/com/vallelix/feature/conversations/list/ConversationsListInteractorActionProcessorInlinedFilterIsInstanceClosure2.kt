/*
 * Narrows a flow of ConversationsListAction values to LoadNewConversations actions, discarding
 * every other action type.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorActionProcessorInlinedFilterIsInstanceClosure2(
    private val upstream: Flow<ConversationsListAction>
) : Flow<ConversationsListAction.LoadNewConversations> {
    override suspend fun collect(
        collector: FlowCollector<ConversationsListAction.LoadNewConversations>
    ) {
        // Every collect call triggers a separate upstream collection, filtered through a fresh
        // collector wrapper.
        upstream.collect(LoadNewConversationsActionCollector(collector))
    }
}
