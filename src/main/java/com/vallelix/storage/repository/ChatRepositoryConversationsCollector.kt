/*
 * Turns each Unit signal from upstream into a list of the repository's conversations, sorted with
 * ChatRepositoryClosure, and emits it downstream.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.ConversationModel
import kotlinx.coroutines.flow.FlowCollector

class ChatRepositoryConversationsCollector(
    private val collector: FlowCollector<List<ConversationModel>>,
    private val repository: ChatRepository,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The map is read when the signal arrives, so each emission reflects its current contents.
        val chats = repository.chatsMap.values.sortedWith(ChatRepositoryClosure())
        collector.emit(chats)
    }
}
