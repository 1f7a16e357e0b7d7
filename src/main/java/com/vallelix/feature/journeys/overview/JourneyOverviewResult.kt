/*
 * Results the overview interactor emits: either a loading and empty flag pair or a failure
 * carrying its throwable.
 */
package com.vallelix.feature.journeys.overview

sealed class JourneyOverviewResult {
    data class LoadingStateUpdated(
        val isLoading: Boolean,
        val isEmpty: Boolean
    ) : JourneyOverviewResult()

    data class Error(
        val throwable: Throwable
    ) : JourneyOverviewResult()
}
