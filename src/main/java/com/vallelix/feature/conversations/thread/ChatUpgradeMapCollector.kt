/*
 * Replaces every upstream value, whatever it holds, with the one chat upgrade stored at
 * construction before passing it on.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.storage.repository.ChatRepository

import kotlinx.coroutines.flow.FlowCollector

class ChatUpgradeMapCollector(
    private val collector: FlowCollector<ChatRepository.ChatUpgrade>,
    private val chatUpgrade: ChatRepository.ChatUpgrade
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        collector.emit(chatUpgrade)
    }
}
