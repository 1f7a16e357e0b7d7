/*
 * Journey overview UI state: loading and empty flags plus a OneShot error, with UiStateWithId
 * delegated.
 */
package com.vallelix.feature.journeys.overview

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class JourneyOverviewState(
    val isLoading: Boolean,
    val isEmpty: Boolean,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
