/*
 * Immutable screen state for one conversation thread: it holds the loaded conversation, its
 * messages and the paging flags, and its OneShot fields carry single navigation, leave and error
 * events to the screen.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class ConversationThreadState(
    val conversation: ConversationUiModel?,
    val messages: List<ConversationMessageUiModel>,

    val isLoading: Boolean,
    val hasMore: Boolean,

    // side effects
    val upgradeToRealConversation: OneShot<String>,
    val openUserProfile: OneShot<Pair<String, String>>,
    val openConversationSettings: OneShot<String>,
    val leaveConversation: OneShot<Unit>,
    val error: OneShot<Throwable>,
) : UiStateWithId by UiStateWithIdDelegate()
