/*
 * Holds the detail screen's state: lasting flags and data, plus OneShot wrappers for events such
 * as toasts, snackbars, permission requests and navigation.
 */
package com.vallelix.feature.news.detail

import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Copy builds a new UiStateWithIdDelegate, and equals ignores it because it is not a constructor
 * property.
 */
data class NewsItemState(
    val isLoading: Boolean,
    val isError: Boolean,
    val newsItem: NewsTileUiModel?,
    val attachmentNameToMimeTypeMap: Map<String, String>,
    val error: OneShot<Throwable>,
    val toast: OneShot<String>,
    val showSnackbar: OneShot<String>,
    val askForStoragePermission: OneShot<Unit>,
    val navigateTo: OneShot<NavigateTo>,
    val showAuthorContainer: Boolean,
    val showDuplicationInProgress: OneShot<Unit>
) : UiStateWithId by UiStateWithIdDelegate()
