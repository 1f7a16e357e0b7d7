/*
 * Narrows a flow of ConversationsListAction values to StartNewConversation actions, discarding
 * every other action type.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorActionProcessorInlinedFilterIsInstanceClosure4(
    private val upstream: Flow<ConversationsListAction>
) : Flow<ConversationsListAction.StartNewConversation> {
    override suspend fun collect(
        collector: FlowCollector<ConversationsListAction.StartNewConversation>
    ) {
        // Every collect call triggers a separate upstream collection, filtered through a fresh
        // collector wrapper.
        upstream.collect(StartNewConversationActionCollector(collector))
    }
}
