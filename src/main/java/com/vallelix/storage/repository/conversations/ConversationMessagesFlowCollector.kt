/*
 * Receives each trigger signal and emits a fresh snapshot of one conversation's messages. It reads
 * the repository's map at emit time, unwraps the stored wrappers and keeps one message per eid. It
 * then sorts them by createdDate, newest first, and emits an empty list when the conversation has
 * no entry.
 */
package com.vallelix.storage.repository.conversations

import com.vallelix.module.data.model.domain.ConversationMessageModel
import kotlinx.coroutines.flow.FlowCollector

class ConversationMessagesFlowCollector(
    private val thisUnsafeFlow: FlowCollector<List<ConversationMessageModel>>,
    private val repository: ConversationMessageRepository,
    private val conversationEid: String
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        thisUnsafeFlow.emit(
            (value as Unit).let {
                repository.conversationMessagesMap[conversationEid]
                    ?.map { conversationMessageComparableByEid ->
                        conversationMessageComparableByEid.message
                    }?.distinctBy { conversationMessageModel -> conversationMessageModel.eid }
                    ?.sortedByDescending { c -> c.createdDate }
                    ?: listOf()
            }
        )
    }

}
