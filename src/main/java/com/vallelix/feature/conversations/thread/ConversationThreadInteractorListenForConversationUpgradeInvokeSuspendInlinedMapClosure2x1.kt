/*
 * Turns each value of an untyped upstream flow into the same fixed chat upgrade by collecting
 * upstream through ChatUpgradeMapCollector.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.storage.repository.ChatRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorListenForConversationUpgradeInvokeSuspendInlinedMapClosure2x1(
    private val upstream: Flow<Any>,
    private val chatUpgrade: ChatRepository.ChatUpgrade
) : Flow<ChatRepository.ChatUpgrade> {

    override suspend fun collect(collector: FlowCollector<ChatRepository.ChatUpgrade>) {
        // Upstream values are thrown away, so only how many arrive and when they arrive affects
        // downstream.
        val wrappedCollector = ChatUpgradeMapCollector(collector, chatUpgrade)
        upstream.collect(wrappedCollector)
    }
}
