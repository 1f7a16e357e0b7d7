/*
 * Closed set of results the journey-detail handlers emit: loaded journey, loading flag change,
 * generic error, or not-found signal.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.domain.JourneysModel

sealed class JourneyDetailResult {
    data class StepsLoaded(
        val journey: JourneysModel?
    ) : JourneyDetailResult()

    data class LoadingStateUpdated(
        val isLoading: Boolean
    ) : JourneyDetailResult()

    data class Error(
        val error: Throwable
    ) : JourneyDetailResult()

    /**
     * Declared as a singleton object because it carries no data, so it is matched by type alone.
     */
    object NotFoundError : JourneyDetailResult()
}
