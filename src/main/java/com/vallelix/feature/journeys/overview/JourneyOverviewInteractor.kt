/*
 * Maps each overview action to one result: loading-state actions copy their two flags into
 * LoadingStateUpdated, and error actions wrap their throwable in Error; nothing is stored between
 * actions.
 */
package com.vallelix.feature.journeys.overview

import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class JourneyOverviewInteractor @Inject constructor() : CoInteractor<JourneyOverviewAction, JourneyOverviewResult> {

    private fun updateLoadingState(
        action: JourneyOverviewAction.UpdateLoadingState
    ): Flow<JourneyOverviewResult> = flow {
        emit(
            JourneyOverviewResult.LoadingStateUpdated(
                isLoading = action.isLoading,
                isEmpty = action.isEmpty
            )
        )
    }

    private fun onError(
        action: JourneyOverviewAction.OnError
    ): Flow<JourneyOverviewResult> = flow {
        emit(JourneyOverviewResult.Error(throwable = action.throwable))
    }

    /**
     * Splits the incoming stream by action type and merges both branches; flatMapLatest cancels a
     * branch's previous inner flow when a newer action arrives, though each inner flow emits once
     * and completes.
     */
    override fun actionProcessor(action: Flow<JourneyOverviewAction>) = merge(
        action.filterIsInstance<JourneyOverviewAction.UpdateLoadingState>().flatMapLatest { updateLoadingState(it) },
        action.filterIsInstance<JourneyOverviewAction.OnError>().flatMapLatest { onError(it) }
    )
}
