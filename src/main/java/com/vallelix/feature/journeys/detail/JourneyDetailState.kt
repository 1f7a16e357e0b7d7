/*
 * Immutable screen state for journey detail, holding the journey, the loading flag and two
 * OneShot-wrapped error signals.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate expression runs in the constructor, so each instance, including every copy(), gets
 * its own UiStateWithIdDelegate.
 */
data class JourneyDetailState(
    val journey: JourneysUiModel?,
    val isLoading: Boolean,
    val error: OneShot<Throwable?>,
    val notFoundError: OneShot<Unit?>
) : UiStateWithId by UiStateWithIdDelegate()
