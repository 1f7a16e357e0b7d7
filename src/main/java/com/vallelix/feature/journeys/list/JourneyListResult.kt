/*
 * Lists the outcomes the journey list pipeline can emit. Each subclass carries one value that the
 * view model's reducer folds into the state.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.module.data.model.domain.JourneysModel

sealed class JourneyListResult {
    data class JourneysLoaded(val journeys: List<JourneysModel>) : JourneyListResult()

    data class IsLoadingStateUpdated(val isLoading: Boolean) : JourneyListResult()

    data class HasMore(val hasMore: Boolean) : JourneyListResult()

    data class Error(val throwable: Throwable) : JourneyListResult()
}
