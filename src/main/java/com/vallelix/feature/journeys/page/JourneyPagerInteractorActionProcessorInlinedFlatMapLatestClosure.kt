/*
 * Handles a FetchSteps action by passing it to the interactor and forwarding the fetched results
 * into the caller's collector.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class JourneyPagerInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: JourneyPagerInteractor,
) : suspend (FlowCollector<JourneyPagerResult>, JourneyPagerAction.FetchSteps) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyPagerResult>,
        steps: JourneyPagerAction.FetchSteps,
    ) {
        // emitAll returns only after the fetch flow completes, re-emitting each result in order.
        collector.emitAll(interactor.fetchJourneySteps(steps))
    }
}
