/*
 * Outcomes that SelectUsersViewModelStateReducer folds one at a time into SelectUsersState,
 * covering user list updates, paging, loading phases, errors and selection events.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.module.data.model.domain.UserModel

sealed class SelectUsersResult {
    data class UsersUpdated(val users: List<UserModel>, val selectedUsers: Set<UserModel>) : SelectUsersResult()
    data class HasMoreChanged(val hasMore: Boolean) : SelectUsersResult()

    object LoadingStarted : SelectUsersResult()
    object LoadingFailed : SelectUsersResult()
    object LoadingFinished : SelectUsersResult()

    data class Error(val error: Throwable) : SelectUsersResult()

    object SelectionAdded : SelectUsersResult()
}
