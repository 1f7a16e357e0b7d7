/*
 * Actions that carry the journey list's loading/empty flags or an error to the overview.
 */
package com.vallelix.feature.journeys.overview

sealed class JourneyOverviewAction {
    data class UpdateLoadingState(val isLoading: Boolean, val isEmpty: Boolean) : JourneyOverviewAction()

    data class OnError(val throwable: Throwable) : JourneyOverviewAction()
}
