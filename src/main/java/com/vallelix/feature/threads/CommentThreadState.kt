/*
 * Holds the comment thread screen state: loading and error flags, the mapped comment and its
 * parent, and one-shot error, snackbar and navigation events, with id handling delegated to
 * UiStateWithIdDelegate.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class CommentThreadState(
    val isLoading: Boolean,
    val isError: Boolean,
    val comment: CommentUiModel?,
    val parent: RestrictableModel?,
    val error: OneShot<out Throwable>,
    val showSnackbar: OneShot<String>,
    val navigateTo: OneShot<out NavigateTo>
) : UiStateWithId by UiStateWithIdDelegate()
