/*
 * Failure handler that emits two results in order: loading switched off first, then either
 * NotFoundError or a generic Error.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.error.ApiError
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stops loading and reports a missing journey separately from other failures.
 */
internal class JourneyDetailInteractorFetchJourneyStepsClosure2 :
    suspend (FlowCollector<JourneyDetailResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<JourneyDetailResult>, e: Throwable) {
        collector.emit(JourneyDetailResult.LoadingStateUpdated(isLoading = false))
        // Only an ApiError with code NOT_FOUND takes this branch; other ApiError codes and any
        // other throwable become Error(e).
        if (e is ApiError && e.code == ApiError.Code.NOT_FOUND) {
            collector.emit(JourneyDetailResult.NotFoundError)
        } else {
            collector.emit(JourneyDetailResult.Error(e))
        }
    }
}
