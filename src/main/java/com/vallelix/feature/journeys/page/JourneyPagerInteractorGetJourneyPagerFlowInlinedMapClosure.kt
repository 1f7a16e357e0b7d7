/*
 * A cold flow that maps each upstream value to a StepsLoaded result through StepsLoadedCollector,
 * writing step counts into the interactor.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class JourneyPagerInteractorGetJourneyPagerFlowInlinedMapClosure(
    private val upstream: Flow<Any?>,
    private val interactor: JourneyPagerInteractor,
) : Flow<JourneyPagerResult.StepsLoaded> {
    override suspend fun collect(collector: FlowCollector<JourneyPagerResult.StepsLoaded>) {
        // Each collect starts a fresh upstream collection with its own StepsLoadedCollector, so
        // nothing is cached between collectors.
        upstream.collect(
            StepsLoadedCollector(
                collector = collector,
                interactor = interactor,
            ),
        )
    }
}
