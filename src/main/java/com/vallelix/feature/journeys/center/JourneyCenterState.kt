/*
 * Immutable screen state that the reducer rebuilds with copy; the error sits in a OneShot, and the
 * id handling is delegated to UiStateWithIdDelegate.
 */
package com.vallelix.feature.journeys.center

import com.vallelix.feature.moremenu.UserProfileUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class JourneyCenterState(
    val userProfile: UserProfileUiModel,
    val isLoading: Boolean,
    val isEmpty: Boolean,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
