/*
 * Handles a SubscribeToData action by forwarding the interactor's step completion results into the
 * caller's collector.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class JourneyPagerInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: JourneyPagerInteractor,
) : suspend (FlowCollector<JourneyPagerResult>, JourneyPagerAction.SubscribeToData) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyPagerResult>,
        data: JourneyPagerAction.SubscribeToData,
    ) {
        // The action itself is not used; getStepCompletionFlow takes no arguments, so every
        // SubscribeToData gets the same source.
        collector.emitAll(interactor.getStepCompletionFlow())
    }
}
