/*
 * Holds the chat settings screen as one immutable value, with the error and navigation requests
 * carried in OneShot fields.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each instance, copies included, gets its own UiStateWithIdDelegate, which stays out of equals
 * and hashCode.
 */
data class ChatSettingsState(
    val title: String,
    val avatar: String?,
    val participantsCount: Int,
    val participants: List<UserUiModel>,
    val hasMoreParticipants: Boolean,
    val isLoading: Boolean,
    val isError: Boolean,
    val isInEditMode: Boolean,
    val error: OneShot<Throwable>,
    val navigateToUser: OneShot<String>,
    val blockNavigateToAnonymizedUser: OneShot<Unit>,
    val navigateToAddParticipants: OneShot<Collection<String>>
) : UiStateWithId by UiStateWithIdDelegate()
