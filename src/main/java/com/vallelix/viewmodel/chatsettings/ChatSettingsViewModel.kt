/*
 * Turns chat-settings screen requests into actions posted to the interactor, and folds the results
 * it emits back into one ChatSettingsState through stateReducer. Every public method here only
 * posts actions; state changes happen only in the reducer, starting from getDefaultState. Header
 * and participant results each update only their own fields. One-shot fields carry navigation and
 * error events so the view consumes each event once rather than on every state emission.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.ConversationModel.ConversationDetail
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import com.vallelix.ui.models.UserUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class ChatSettingsViewModel @Inject constructor(
    interactor: ChatSettingsInteractor,
    private val stringProvider: StringProvider
) : CoViewModel<ChatSettingsAction, ChatSettingsResult, ChatSettingsState>(interactor) {

    /**
     * Starts with isLoading true, so the screen shows loading until a LoadingFinished or
     * LoadingError result arrives.
     */
    override fun getDefaultState() = ChatSettingsState(
        title = "",
        avatar = null,
        participantsCount = 0,
        participants = emptyList(),
        isInEditMode = false,
        isLoading = true,
        isError = false,
        hasMoreParticipants = false,
        error = OneShot.empty(),
        navigateToAddParticipants = OneShot.empty(),
        navigateToUser = OneShot.empty(),
        blockNavigateToAnonymizedUser = OneShot.empty()
    )

    override fun stateReducer(): (ChatSettingsState, ChatSettingsResult) -> ChatSettingsState {
        return { prevState, result ->
            when (result) {
                is ChatSettingsResult.ChatLoaded -> {
                    // participantsCount comes from the header, not from the size of the loaded
                    // participant list, which may be only a page.
                    val (title, avatar, numberOfUsers) = formatHeader(result.chat, result.currentUser)
                    prevState.copy(
                        title = title,
                        avatar = avatar,
                        participantsCount = numberOfUsers
                    )
                }
                is ChatSettingsResult.ParticipantsLoaded -> {
                    // Replaces the whole participants list: the current user always comes first
                    // with the you-suffix, then the other users in the order received.
                    val userMe = listOf(result.currentUser.toUserUiModel(true))
                    val allUsers = result.otherUsers.map { it.toUserUiModel() }
                    prevState.copy(
                        participants = userMe + allUsers
                    )
                }
                // Clears any earlier error flag so a retry does not keep showing the error.
                ChatSettingsResult.LoadingStarted -> prevState.copy(isLoading = true, isError = false)
                ChatSettingsResult.LoadingFinished -> prevState.copy(isLoading = false)
                ChatSettingsResult.LoadingError -> prevState.copy(isLoading = false, isError = true)
                is ChatSettingsResult.Error -> prevState.copy(error = OneShot(result.error))
                is ChatSettingsResult.ParticipantEidsLoaded -> prevState.copy(navigateToAddParticipants = OneShot(result.eids))
                is ChatSettingsResult.HasMoreChanged -> prevState.copy(hasMoreParticipants = result.hasMore)
                is ChatSettingsResult.EditModeChanges -> prevState.copy(isInEditMode = result.isEditMode)
                is ChatSettingsResult.NavigateToUser -> prevState.copy(navigateToUser = OneShot(result.userEid))
                is ChatSettingsResult.BlockNavigateToAnonymizedUser -> prevState.copy(blockNavigateToAnonymizedUser = OneShot(Unit))
            }
        }
    }

    fun loadData(networkEid: String, chatEid: String) {
        postAction(ChatSettingsAction.LoadHeader(networkEid, chatEid))
        // The first participant page starts at position 0; loadMoreParticipants posts later
        // positions.
        postAction(ChatSettingsAction.LoadParticipants(networkEid, chatEid, 0))
    }

    fun onUserClicked(networkEid: String, userEid: String) {
        postAction(ChatSettingsAction.NavigateToUser(networkEid, userEid))
    }

    fun loadMoreParticipants(networkEid: String, chatEid: String, position: Int) {
        postAction(ChatSettingsAction.LoadParticipants(networkEid, chatEid, position))
    }

    fun onAddParticipantsClicked(networkEid: String, chatEid: String) {
        postAction(ChatSettingsAction.LoadAllParticipantsEids(networkEid, chatEid))
    }

    fun addParticipants(networkEid: String, chatEid: String, selectedUsers: Collection<String>) {
        postAction(ChatSettingsAction.AddParticipants(networkEid, chatEid, selectedUsers))
    }

    fun endEditModeWithoutChanges() {
        postAction(ChatSettingsAction.FinishEditMode)
    }

    fun endEditMode(networkEid: String, chatEid: String, title: String) {
        // The title update is posted before FinishEditMode, so it is queued ahead of leaving edit
        // mode.
        postAction(ChatSettingsAction.UpdateTitle(networkEid, chatEid, title))
        postAction(ChatSettingsAction.FinishEditMode)
    }

    fun startEditMode() {
        postAction(ChatSettingsAction.StartEditMode)
    }

    fun uploadChatAvatar(fileUri: String, networkEid: String, chatEid: String) {
        postAction(ChatSettingsAction.UploadAvatar(fileUri, networkEid, chatEid))
    }

    private fun formatHeader(chat: ConversationModel, me: UserModel) =
        when (val details = chat.details) {
            is ConversationDetail.Single -> {
                // A single chat takes its title and avatar from the other participant and always
                // counts 2 users; first throws if no participant has an eid different from the
                // current user.
                val friend = chat.participants.first { it.eid != me.eid }
                ChatHeader(friend.name.fullName, friend.avatarUrl, 2)
            }
            is ConversationDetail.Group -> {
                // Groups without a title are named after the other participants
                val titleHeader = details.title.takeUnless { it.isNullOrBlank() } ?: run {
                    // With three participants the two others are named, for example Ann and Ben;
                    // otherwise one other is named with the rest counted, e.g. 5 participants give
                    // the first friend plus 3, since the current user and the named friend are
                    // excluded.
                    if (details.numParticipants == 3) {
                        val friends = chat.participants.filter { it.eid != me.eid }.map { it.name.firstName }
                        stringProvider.getGroupChatTitle(friends.first(), friends.last())
                    } else {
                        val friend = chat.participants.first { it.eid != me.eid }
                        stringProvider.getGroupChatTitle(friend.name.firstName, details.numParticipants - 2)
                    }
                }
                ChatHeader(titleHeader, details.iconThumbnailUrl, details.numParticipants)
            }
        }

    private fun UserModel.toUserUiModel(isCurrent: Boolean) =
        UserUiModel(
            eid = eid,
            name = name.fullName + if (isCurrent) " (${stringProvider.getYouString()})" else "",
            avatarUri = avatarUrl,
            jobTitle = jobTitle,
            isExternal = isExternal == true,
            userState = userState
        )

    /**
     * The triple holds the user, a nullable online status and the do-not-disturb flag.
     */
    private fun Triple<UserModel, Status?, Boolean>.toUserUiModel() =
        UserUiModel(
            eid = this.first.eid,
            name = this.first.name.fullName,
            avatarUri = this.first.avatarUrl,
            jobTitle = this.first.jobTitle,
            onlineStatus = this.second,
            isDnd = this.third,
            isExternal = this.first.isExternal == true,
            userState = this.first.userState
        )

    /**
     * The reducer destructures this by position, so the order title, avatar, numberOfUsers must
     * stay fixed.
     */
    data class ChatHeader(val title: String, val avatar: String?, val numberOfUsers: Int)
}
