/*
 * Holds the poll UI state: loading and error flags, an optional tile model, and navigation,
 * snackbar and error values wrapped in OneShot, with its id supplied by UiStateWithIdDelegate.
 */
package com.vallelix.feature.poll

import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class PollState(
    val isLoading: Boolean,
    val isError: Boolean,
    val poll: PollTileUiModel?,
    val navigateTo: OneShot<NavigateTo?>,
    val showSnackbar: OneShot<String?>,
    val error: OneShot<Throwable?>
) : UiStateWithId by UiStateWithIdDelegate()
