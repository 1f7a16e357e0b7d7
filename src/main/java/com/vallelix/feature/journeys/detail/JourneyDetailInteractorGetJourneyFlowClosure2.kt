/*
 * Failure handler that wraps any throwable in a single Error result; unlike the steps handler, it
 * emits no LoadingStateUpdated.
 */
package com.vallelix.feature.journeys.detail

import kotlinx.coroutines.flow.FlowCollector

internal class JourneyDetailInteractorGetJourneyFlowClosure2 :
    suspend (FlowCollector<JourneyDetailResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyDetailResult>,
        e: Throwable
    ) {
        collector.emit(JourneyDetailResult.Error(e))
    }
}
