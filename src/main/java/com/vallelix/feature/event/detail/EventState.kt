/*
 * Holds the event detail screen as one immutable snapshot of flags, the tile model and an
 * attachment map, with OneShot fields for effects.
 */
package com.vallelix.feature.event.detail

import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate is created again on each construction, copy() included, and it stays out of equals
 * and hashCode.
 */
data class EventState(
    val isLoading: Boolean,
    val isError: Boolean,
    val event: EventTileUiModel?,
    val attachmentNameToMimeTypeMap: Map<String, String>,
    val error: OneShot<Throwable>,
    val toast: OneShot<String>,
    val showSnackbar: OneShot<String>,
    val askForStoragePermission: OneShot<Unit>,
    val navigateTo: OneShot<NavigateTo>
) : UiStateWithId by UiStateWithIdDelegate()
