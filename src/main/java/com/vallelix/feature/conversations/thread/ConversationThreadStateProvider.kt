/*
 * Supplies sample thread state for Compose previews. The state is built from createConversations
 * and createConversation, with paging off and every event field set to OneShot.empty().
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.vallelix.feature.conversations.createConversation
import com.vallelix.feature.conversations.createConversations
import com.vallelix.viewmodel.rx.OneShot

class ConversationThreadStateProvider : PreviewParameterProvider<ConversationThreadState> {

    /**
     * The getter builds a new one-item sequence on each read. The conversation is the first item
     * of createConversations, so that list must not be empty or first() throws.
     */
    override val values: Sequence<ConversationThreadState>
        get() = sequenceOf(
            ConversationThreadState(
                conversation = createConversations().first(),
                messages = createConversation(),

                isLoading = false,
                hasMore = false,

                //side effects
                upgradeToRealConversation = OneShot.empty(),
                openUserProfile = OneShot.empty(),
                openConversationSettings = OneShot.empty(),
                leaveConversation = OneShot.empty(),
                error = OneShot.empty(),
            )
        )
}
