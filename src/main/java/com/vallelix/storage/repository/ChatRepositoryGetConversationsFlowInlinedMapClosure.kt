/*
 * Adapts a Unit signal flow into a flow of conversation lists. Each collect call subscribes
 * upstream again, and ChatRepositoryConversationsCollector turns every signal into one sorted
 * list.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.ConversationModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatRepositoryGetConversationsFlowInlinedMapClosure(
    private val upstream: Flow<Unit>,
    private val repository: ChatRepository,
) : Flow<List<ConversationModel>> {
    override suspend fun collect(collector: FlowCollector<List<ConversationModel>>) {
        upstream.collect(
            ChatRepositoryConversationsCollector(
                collector,
                repository
            )
        )
    }
}
