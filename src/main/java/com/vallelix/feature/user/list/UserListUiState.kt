/*
 * The possible states of a user list: loading, an error carrying a Throwable, a DisplayTerms state
 * carrying an ApiError, loaded users with a total, empty with an optional description override,
 * and AllUsersLoaded.
 */
package com.vallelix.feature.user.list

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.ui.state.UiState

sealed class UserListUiState : UiState {
    object Loading : UserListUiState()
    data class Error(val throwable: Throwable) : UserListUiState()
    data class DisplayTerms(val apiError: ApiError) : UserListUiState()
    data class Success(val users: List<UserResponse>, val total: Int) : UserListUiState()
    data class Empty(val descriptionOverride: String? = null) : UserListUiState()
    object AllUsersLoaded : UserListUiState()
}
