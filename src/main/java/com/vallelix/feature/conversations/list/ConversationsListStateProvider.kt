/*
 * Supplies sample conversation-list states for Compose previews.
 */
package com.vallelix.feature.conversations.list

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.vallelix.feature.conversations.createConversations
import com.vallelix.viewmodel.rx.OneShot

class ConversationsListStateProvider : PreviewParameterProvider<ConversationsListState> {
    /**
     * One state is produced: sample conversations with the loading indicator on, more available,
     * no refresh and no pending events.
     */
    override val values: Sequence<ConversationsListState>
        get() = sequenceOf(
            ConversationsListState(
                createConversations(),
                isLoading = true,
                hasMore = true,
                isRefreshing = false,
                OneShot.empty(),
                OneShot.empty()
            )
        )
}
