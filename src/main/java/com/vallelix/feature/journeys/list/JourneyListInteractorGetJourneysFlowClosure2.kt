package com.vallelix.feature.journeys.list

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure of the journeys flow into an error result.
internal class JourneyListInteractorGetJourneysFlowClosure2 :
    suspend (FlowCollector<in JourneyListResult>, Throwable) -> Unit {

    /**
     * Emits instead of rethrowing, so a failed load ends the flow with an Error result rather than
     * an exception.
     */
    override suspend fun invoke(collector: FlowCollector<in JourneyListResult>, e: Throwable) {
        collector.emit(JourneyListResult.Error(e))
    }
}
