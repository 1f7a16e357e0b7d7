/*
 * Holds screen state as loading and error flags, two nullable tile models and three OneShot
 * values, taking its UiStateWithId members from a delegate.
 */
package com.vallelix.viewmodel.update

import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate expression runs in each constructor call, so every instance, including each copy(),
 * gets its own new UiStateWithIdDelegate.
 */
data class UpdateState(
    val isLoading: Boolean,
    val isError: Boolean,
    val update: UpdateTileUiModel?,
    val appUpdate: AppUpdateTileUiModel?,
    val error: OneShot<out Throwable>,
    val navigateTo: OneShot<out NavigateTo>,
    val showSnackbar: OneShot<String>
) : UiStateWithId by UiStateWithIdDelegate()
