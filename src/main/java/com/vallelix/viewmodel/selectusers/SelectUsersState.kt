/*
 * Immutable state for the user selection screen. Error, selectionAdded and checkLoadMore are
 * OneShot wrappers, and identity handling is delegated to UiStateWithIdDelegate.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class SelectUsersState(
    val selectedUsers: List<UserUiModel>,
    val allUsers: List<UserUiModel>,
    val isLoading: Boolean,
    val hasMore: Boolean,
    val error: OneShot<Throwable>,
    val selectionAdded: OneShot<Unit>,
    val checkLoadMore: OneShot<Unit>,
    val hasParticipant: Boolean = false
) : UiStateWithId by UiStateWithIdDelegate()
