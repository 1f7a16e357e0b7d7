/*
 * Turns a failure during step fetching into two results: loading cleared, then the error itself.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

internal class JourneyPagerInteractorFetchJourneyStepsClosure2 : suspend (FlowCollector<JourneyPagerResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<JourneyPagerResult>, throwable: Throwable) {
        // Loading is switched off before the Error is emitted, so any consumer sees loading end
        // first.
        collector.run {
            emit(JourneyPagerResult.LoadingStateUpdated(isLoading = false))
            emit(JourneyPagerResult.Error(throwable))
        }
    }
}
