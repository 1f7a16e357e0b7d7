/*
 * A closed hierarchy of conversation-screen states, each implementing UiState. Every variant
 * carries only its own payload, so an exhaustive `when` over ConversationUiState covers loading,
 * errors, presence, subtitles, the banner and the kind of conversation.
 */
package com.vallelix.viewmodel.conversation

import com.vallelix.service.Status
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiState

sealed class ConversationUiState : UiState {
    data class Loading(val isLoading: Boolean) : ConversationUiState()
    data class Error(val throwable: Throwable) : ConversationUiState()

    /**
     * dndEnabled defaults to false, so callers need to pass only status.
     */
    data class Presence(val dndEnabled: Boolean = false, val status: Status) : ConversationUiState()

    sealed class Subtitle {
        data class StatusName(val status: Status) : ConversationUiState()
        data class LastOnline(val lastOnline: String) : ConversationUiState()
    }

    /**
     * show defaults to false, and otherUserName may be null.
     */
    data class DndBanner(val show: Boolean = false, val otherUserName: String?) : ConversationUiState()

    data class OneOnOneConversation(val userUiModel: UserUiModel) : ConversationUiState()

    object GroupConversation : ConversationUiState()
}
