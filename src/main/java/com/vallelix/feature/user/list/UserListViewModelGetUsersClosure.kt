package com.vallelix.feature.user.list

import com.vallelix.module.data.model.error.ApiError
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.usecase.GetUsersUseCase
import nl.vallelix.ritualsconnect.R

/**
 * Appends a fetched page to the view model's list and publishes the matching state: the users so
 * far, Empty when nothing was found (with the search text for a search), AllUsersLoaded after the
 * last page, DisplayTerms for an error that asks for the terms, Error otherwise.
 */
internal class UserListViewModelGetUsersClosure(
    private val isSearch: Boolean?,
    private val viewModel: UserListViewModel
) : GetUsersUseCase.Listener {

    /**
     * Registering at creation makes each new request replace any earlier one for the same view
     * model.
     */
    init {
        latest[viewModel] = this
    }

    override fun onSuccess(users: List<UserResponse>, total: Int) {
        // Only the latest request counts: an older answer (the list's first load, when a search
        // followed at once) would add the unfiltered users to the search's.
        if (latest[viewModel] !== this) return
        viewModel.usersList.addAll(users)
        // A copy, so the published state keeps its list when later pages are added to usersList.
        val usersList = ArrayList(viewModel.usersList)
        when {
            usersList.isEmpty() -> viewModel.uiState.value = UserListUiState.Empty(
                if (isSearch == true) viewModel.stringProvider.getStringById(R.string.GENERIC_SEARCH_NOTHING_FOUND) else null
            )
            else -> {
                viewModel.uiState.value = UserListUiState.Success(usersList, total)
                // Paging ends at total or on an empty page; e.g. 40 users loaded with total 40.
                if (users.isEmpty() || usersList.size >= total) viewModel.uiState.value = UserListUiState.AllUsersLoaded
            }
        }
    }

    override fun onError(throwable: Throwable) {
        viewModel.uiState.value =
            if (throwable is ApiError && throwable.code == ApiError.Code.TOS_NOT_ACCEPTED) UserListUiState.DisplayTerms(throwable)
            else UserListUiState.Error(throwable)
    }

    private companion object {
        /**
         * One entry per view model: the closure of its most recent request.
         */
        val latest = java.util.WeakHashMap<UserListViewModel, UserListViewModelGetUsersClosure>()
    }
}
