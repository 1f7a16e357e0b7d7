/*
 * Maps a flow of strings into StartNewConversation results by collecting the upstream through
 * StartNewConversationCollector, which wraps each string.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationsListInteractorStartNewConversationInlinedMapClosure(
    private val upstream: Flow<String>
) : Flow<ConversationsListResult.StartNewConversation> {
    override suspend fun collect(
        collector: FlowCollector<ConversationsListResult.StartNewConversation>
    ) {
        // Each call to collect starts a new collection of the upstream.
        upstream.collect(StartNewConversationCollector(collector))
    }
}
