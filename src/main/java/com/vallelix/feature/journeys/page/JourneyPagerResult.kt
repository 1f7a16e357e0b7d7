/*
 * Sealed set of journey pager outcomes, so a when over them needs no else branch.
 */
package com.vallelix.feature.journeys.page

import com.vallelix.feature.journeys.detail.JourneyStepUiModel

sealed class JourneyPagerResult {
    data class StepsLoaded(val steps: List<JourneyStepUiModel.Step>) : JourneyPagerResult()
    data class LoadingStateUpdated(val isLoading: Boolean) : JourneyPagerResult()
    data class IsLastStepToCompletion(val isLastStepToCompletion: Boolean) : JourneyPagerResult()
    object JourneyHasCompleted : JourneyPagerResult()
    data class Error(val error: Throwable) : JourneyPagerResult()
    /**
     * Refers to the failing step by its identifier string, unlike Error's throwable.
     */
    data class PageError(val stepEid: String) : JourneyPagerResult()
    object MoveToNextPage : JourneyPagerResult()
}
