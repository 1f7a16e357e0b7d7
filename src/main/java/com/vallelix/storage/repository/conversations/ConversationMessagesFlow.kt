/*
 * Turns each signal from an untyped trigger flow into one conversation's message list. It collects
 * the trigger with a ConversationMessagesFlowCollector bound to the repository and conversation
 * eid, creating a new collector for every collect call.
 */
package com.vallelix.storage.repository.conversations

import com.vallelix.module.data.model.domain.ConversationMessageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationMessagesFlow(
    private val thisUnsafeTransform: Flow<*>,
    private val repository: ConversationMessageRepository,
    private val conversationEid: String
) : Flow<List<ConversationMessageModel>> {
    override suspend fun collect(collector: FlowCollector<List<ConversationMessageModel>>) {
        thisUnsafeTransform.collect(
            ConversationMessagesFlowCollector(collector, repository, conversationEid)
        )
    }
}
