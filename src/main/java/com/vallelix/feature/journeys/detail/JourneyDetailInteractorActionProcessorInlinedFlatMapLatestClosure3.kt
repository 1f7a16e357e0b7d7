/*
 * Acts as a suspend function that takes a collector and a MarkJourneyAsViewed action, and pipes
 * the interactor's resulting flow straight into that collector.
 */
package com.vallelix.feature.journeys.detail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Re-emits everything produced by marking the given journey as viewed.
 */
class JourneyDetailInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: JourneyDetailInteractor
) : suspend (FlowCollector<JourneyDetailResult>, JourneyDetailAction.MarkJourneyAsViewed) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyDetailResult>,
        action: JourneyDetailAction.MarkJourneyAsViewed
    ) {
        // emitAll suspends until the interactor's flow completes, so invoke returns only after the
        // last result has been forwarded.
        collector.emitAll(
            interactor
                .markJourneyAsViewed(action)
        )
    }
}
