/*
 * Narrows a flow of ConversationsListAction values to LoadConversations actions, dropping every
 * other action type.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorActionProcessorInlinedFilterIsInstanceClosure(
    private val upstream: Flow<ConversationsListAction>
) : Flow<ConversationsListAction.LoadConversations> {
    override suspend fun collect(
        collector: FlowCollector<ConversationsListAction.LoadConversations>
    ) {
        // Each collect starts its own upstream collection and returns only when that upstream
        // completes.
        upstream.collect(LoadConversationsActionCollector(collector))
    }
}
