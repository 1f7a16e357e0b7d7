/*
 * Holds the immutable screen state for a comments list: flags for loading, error, visibility and
 * paging, the mapped comments, and OneShot-wrapped events for navigation, snackbars, errors and
 * permission requests, each replaced through copy by the view model's reducer.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class CommentsListState(
    val isLoading: Boolean,
    val isError: Boolean,
    val showComments: Boolean,
    val error: OneShot<Throwable>,
    val hasMore: Boolean,
    val comments: List<CommentUiModel>,
    val navigateToAuthor: OneShot<String>,
    val blockNavigateToAnonymizedAuthor: OneShot<Unit>,
    val navigateToEditComment: OneShot<EditCommentData>,
    val showSnackbar: OneShot<String>,
    val navigateTo: OneShot<NavigateTo>,
    val askForStoragePermission: OneShot<Unit>
) : UiStateWithId by UiStateWithIdDelegate()
