/*
 * Handles a MoveToNextPage action by forwarding the interactor's moveToNextPage results into the
 * caller's collector.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class JourneyPagerInteractorActionProcessorInlinedFlatMapLatestClosure5(
    private val interactor: JourneyPagerInteractor,
) : suspend (FlowCollector<JourneyPagerResult>, JourneyPagerAction.MoveToNextPage) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyPagerResult>,
        page: JourneyPagerAction.MoveToNextPage,
    ) {
        // The action carries nothing used here; moveToNextPage takes no arguments and decides the
        // next page itself.
        collector.emitAll(interactor.moveToNextPage())
    }
}
