package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

// Emits a failure of the pager flow as an Error result.
internal class JourneyPagerInteractorGetJourneyPagerFlowClosure2 :
    suspend (FlowCollector<in JourneyPagerResult>, Throwable) -> Unit {

    /**
     * Invoked with the collector and the thrown error; the error is emitted as a result instead of
     * ending the flow with it.
     */
    override suspend fun invoke(collector: FlowCollector<in JourneyPagerResult>, e: Throwable) {
        collector.emit(JourneyPagerResult.Error(e))
    }
}
