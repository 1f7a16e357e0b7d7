/*
 * Each branch returns a copy of the state with only its result's fields changed. Users are mapped
 * to UserUiModel by the private toUiModel helper below.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.models.UserUiModel
import com.vallelix.viewmodel.rx.OneShot

/**
 * Folds select-users results into the state; every listed user is marked when it is selected.
 */
internal fun SelectUsersViewModelStateReducer(state: SelectUsersState, result: SelectUsersResult): SelectUsersState =
    when (result) {
        is SelectUsersResult.UsersUpdated -> {
            // A set of selected eids turns each membership test into a lookup. For example, with
            // users A, B and C and selection A and C, A and C are marked selected.
            val selectedEids = result.selectedUsers.map { it.eid }.toSet()
            // hasParticipant is true once at least one user is selected.
            state.copy(
                allUsers = result.users.map { it.toUiModel(it.eid in selectedEids) },
                selectedUsers = result.selectedUsers.map { it.toUiModel(true) },
                hasParticipant = result.selectedUsers.isNotEmpty()
            )
        }
        is SelectUsersResult.HasMoreChanged -> state.copy(hasMore = result.hasMore)
        SelectUsersResult.LoadingStarted -> state.copy(isLoading = true)
        SelectUsersResult.LoadingFailed -> state.copy(isLoading = false)
        // Unlike LoadingFailed, a finished load also raises checkLoadMore.
        SelectUsersResult.LoadingFinished -> state.copy(isLoading = false, checkLoadMore = OneShot(Unit))
        is SelectUsersResult.Error -> state.copy(error = OneShot(result.error))
        SelectUsersResult.SelectionAdded -> state.copy(selectionAdded = OneShot(Unit))
    }

/**
 * isExternal == true yields false when the flag is null or false.
 */
private fun UserModel.toUiModel(isSelected: Boolean) = UserUiModel(
    eid = eid,
    name = name.fullName,
    avatarUri = avatarUrl,
    jobTitle = jobTitle,
    isExternal = isExternal == true,
    isSelected = isSelected,
    userState = userState
)
