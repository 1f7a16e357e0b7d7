/*
 * Handles a SubscribeToData action by passing it to the interactor's pager flow and forwarding its
 * results into the caller's collector.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class JourneyPagerInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: JourneyPagerInteractor,
) : suspend (FlowCollector<JourneyPagerResult>, JourneyPagerAction.SubscribeToData) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<JourneyPagerResult>,
        data: JourneyPagerAction.SubscribeToData,
    ) {
        // emitAll keeps collecting until the pager flow completes, so this call lasts as long as
        // the subscription.
        collector.emitAll(interactor.getJourneyPagerFlow(data))
    }
}
