/*
 * Failure handler for marking a journey viewed that emits exactly one Error wrapping the throwable
 * and no loading update.
 */
package com.vallelix.feature.journeys.detail

import kotlinx.coroutines.flow.FlowCollector

internal class JourneyDetailInteractorMarkJourneyAsViewedClosure2 :
    suspend (FlowCollector<JourneyDetailResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyDetailResult>,
        error: Throwable
    ) {
        collector.emit(JourneyDetailResult.Error(error))
    }
}
