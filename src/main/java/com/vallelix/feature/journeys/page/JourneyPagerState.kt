/*
 * Holds the journey pager's screen state: steps and flags are plain values, while completion,
 * errors, page errors and next-page requests are wrapped in OneShot.
 */
package com.vallelix.feature.journeys.page

import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class JourneyPagerState(
    val steps: List<JourneyStepUiModel.Step>,
    val isLastStepToCompletion: Boolean,
    val hasCompleted: OneShot<Unit>,
    val isLoading: Boolean,
    val error: OneShot<Throwable>,
    val pageError: OneShot<String>,
    val moveToNextPage: OneShot<Unit>
) : UiStateWithId by UiStateWithIdDelegate()
