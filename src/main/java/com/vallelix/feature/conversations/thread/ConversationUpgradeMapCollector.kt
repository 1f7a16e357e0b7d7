/*
 * Adapts a collector so that each untyped value is read as a chat upgrade and forwarded as a
 * ConversationUpgraded result carrying its real chat id.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.storage.repository.ChatRepository

import kotlinx.coroutines.flow.FlowCollector

class ConversationUpgradeMapCollector(
    private val collector: FlowCollector<ConversationThreadResult.ConversationUpgraded>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any value that is not a ChatUpgrade throws ClassCastException here.
        val upgrade = value as ChatRepository.ChatUpgrade

        collector.emit(ConversationThreadResult.ConversationUpgraded(conversationEid = upgrade.realChatEid))
    }
}
