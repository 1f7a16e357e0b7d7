/*
 * Immutable screen state for the conversations list; one-time events, such as opening a new
 * conversation or showing an error, are wrapped in OneShot fields.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class ConversationsListState(
    val conversations: List<ConversationUiModel>,
    val isLoading: Boolean,
    val hasMore: Boolean,
    val isRefreshing: Boolean,
    val startNewConversation: OneShot<String>,
    val error: OneShot<Throwable>,
) : UiStateWithId by UiStateWithIdDelegate()
