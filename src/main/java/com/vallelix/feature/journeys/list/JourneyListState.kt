/*
 * Holds what the journey list screen renders. Every construction, copy() included, creates a fresh
 * UiStateWithIdDelegate to supply UiStateWithId.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class JourneyListState(
    val journeys: List<JourneysModel>,
    val hasMore: Boolean,
    val isLoading: Boolean,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
