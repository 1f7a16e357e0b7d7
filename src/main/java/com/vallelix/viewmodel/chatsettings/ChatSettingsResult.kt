/*
 * Lists every outcome the chat-settings work can report: loading signals, the loaded chat and
 * participants, errors, edit-mode changes, and a request to open a user or block that.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status

/**
 * Sealed, so a when over these results can be exhaustive without an else branch.
 */
sealed class ChatSettingsResult {
    object LoadingStarted : ChatSettingsResult()
    object LoadingFinished : ChatSettingsResult()
    object LoadingError : ChatSettingsResult()
    data class HasMoreChanged(val hasMore: Boolean) : ChatSettingsResult()
    data class ChatLoaded(val chat: ConversationModel, val currentUser: UserModel) : ChatSettingsResult()
    /**
     * Each other participant comes with a Status and a Boolean, while the current user is kept
     * outside that list.
     */
    data class ParticipantsLoaded(val currentUser: UserModel, val otherUsers: List<Triple<UserModel, Status, Boolean>>) : ChatSettingsResult()
    data class ParticipantEidsLoaded(val eids: Collection<String>) : ChatSettingsResult()
    data class Error(val error: Throwable) : ChatSettingsResult()
    data class EditModeChanges(val isEditMode: Boolean) : ChatSettingsResult()
    data class NavigateToUser(val userEid: String) : ChatSettingsResult()
    object BlockNavigateToAnonymizedUser : ChatSettingsResult()
}
