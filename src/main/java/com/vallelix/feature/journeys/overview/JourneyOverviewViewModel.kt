/*
 * Posts loading updates and errors as actions, and reduces the interactor's results into
 * JourneyOverviewState.
 */
package com.vallelix.feature.journeys.overview

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class JourneyOverviewViewModel @Inject constructor(interactor: JourneyOverviewInteractor) :
    CoViewModel<JourneyOverviewAction, JourneyOverviewResult, JourneyOverviewState>(interactor) {

    /**
     * LoadingStateUpdated replaces both flags together. Error replaces only the OneShot and leaves
     * the flags as they were.
     */
    override fun stateReducer(): (JourneyOverviewState, JourneyOverviewResult) -> JourneyOverviewState =
        { prevState, result ->
            when (result) {
                is JourneyOverviewResult.LoadingStateUpdated -> prevState.copy(isLoading = result.isLoading, isEmpty = result.isEmpty)
                is JourneyOverviewResult.Error -> prevState.copy(error = OneShot(result.throwable))
            }
        }

    /**
     * Starts not loading, not empty, with an empty OneShot.
     */
    override fun getDefaultState() = JourneyOverviewState(isLoading = false, isEmpty = false, error = OneShot.empty())

    /**
     * The state changes only when the reducer later receives a result, not when the action is
     * posted.
     */
    fun updateLoadingState(isLoading: Boolean, isEmpty: Boolean) = postAction(
        JourneyOverviewAction.UpdateLoadingState(isLoading, isEmpty)
    )

    fun onError(error: Throwable) = postAction(JourneyOverviewAction.OnError(error))
}
