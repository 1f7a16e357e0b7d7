/*
 * Handles a SetCurrentPage action by passing it to the interactor's updateCurrentStepEid and
 * forwarding the resulting flow into the collector.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class JourneyPagerInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: JourneyPagerInteractor,
) : suspend (FlowCollector<JourneyPagerResult>, JourneyPagerAction.SetCurrentPage) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyPagerResult>,
        page: JourneyPagerAction.SetCurrentPage,
    ) {
        // The whole action goes to the interactor unchanged; emitAll returns once that update flow
        // completes.
        collector.emitAll(interactor.updateCurrentStepEid(page))
    }
}
