package com.vallelix.feature.conversations.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

/**
 * Fills a lazy list with one Conversation row per entry of state.conversations, each forwarding
 * clicks to onConversationClick.
 */
internal class ConversationsListComposableConversationsListClosure2x1x1(
    private val state: ConversationsListState,
    private val onConversationClick: (ConversationUiModel) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Items are keyed by their eid so rows keep their state across list updates
        scope.items(state.conversations, { it.eid }) {
            Conversation(it, onConversationClick)
        }
    }
}
