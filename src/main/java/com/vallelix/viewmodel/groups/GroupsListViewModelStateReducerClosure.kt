/*
 * Each branch returns a copy of the given state in which only the fields its result concerns have
 * changed, so the function can be folded over a stream of results. ItemsLoaded rebuilds every UI
 * item and flags those whose eid is in loadingInProgress. HasMoreChanged is inverted, so hasMore
 * false gives isLastPage true.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.viewmodel.rx.OneShot

/**
 * Folds interactor results into the groups list state; a group whose join or leave request is
 * running is marked as in progress.
 */
internal object GroupsListViewModelStateReducerClosure : (GroupsListState, GroupsListResult) -> GroupsListState {
    /**
     * The when has no else, so a new result subtype without a branch stops compilation.
     */
    override fun invoke(state: GroupsListState, result: GroupsListResult): GroupsListState = when (result) {
        GroupsListResult.JoinedGroup -> state.copy(showSnackbar = OneShot(GroupsListState.SnackbarType.JOINED))
        GroupsListResult.LeftGroup -> state.copy(showSnackbar = OneShot(GroupsListState.SnackbarType.LEFT))
        GroupsListResult.RequestedMembershipGroup -> state.copy(showSnackbar = OneShot(GroupsListState.SnackbarType.REQUEST_SENT))
        GroupsListResult.LoadingStarted -> state.copy(isLoading = true)
        GroupsListResult.LoadingFinished -> state.copy(isLoading = false)
        is GroupsListResult.ItemsLoaded -> state.copy(
            items = result.items.map { (group, type) -> group.toUiModel(group.eid in result.loadingInProgress, type) }
        )
        is GroupsListResult.HasMoreChanged -> state.copy(isLastPage = !result.hasMore)
        is GroupsListResult.Error -> state.copy(isLoading = false, error = OneShot(result.error))
    }
}
