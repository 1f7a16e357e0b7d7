/*
 * Describes, as a closed hierarchy, the requests a chat's settings screen can issue; most carry
 * network and chat identifiers scoping what they load or change.
 */
package com.vallelix.viewmodel.chatsettings

/**
 * Being sealed, all subtypes are declared here, so a when over an action can be exhaustive without
 * an else branch.
 */
sealed class ChatSettingsAction {
    object StartEditMode : ChatSettingsAction()

    object FinishEditMode : ChatSettingsAction()

    data class LoadHeader(val networkEid: String, val chatEid: String) : ChatSettingsAction()

    data class LoadParticipants(val networkEid: String, val chatEid: String, val offset: Int) : ChatSettingsAction()

    data class LoadAllParticipantsEids(val networkEid: String, val chatEid: String) : ChatSettingsAction()

    /**
     * usersToAdd is any Collection, so its type neither excludes duplicates nor requires it to be
     * non-empty.
     */
    data class AddParticipants(
        val networkEid: String,
        val chatEid: String,
        val usersToAdd: Collection<String>
    ) : ChatSettingsAction()

    data class UpdateTitle(
        val networkEid: String,
        val chatEid: String,
        val title: String
    ) : ChatSettingsAction()

    data class UploadAvatar(val uri: String, val networkEid: String, val chatEid: String) : ChatSettingsAction()

    data class NavigateToUser(val networkEid: String, val userEid: String) : ChatSettingsAction()
}
