/*
 * Narrows an untyped upstream flow to its JourneyPagerAction.MoveToNextPage values and silently
 * skips all other values.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JourneyPagerInteractorActionProcessorInlinedFilterIsInstanceClosure7(private val upstream: Flow<Any>) : Flow<JourneyPagerAction.MoveToNextPage> {
    override suspend fun collect(collector: FlowCollector<JourneyPagerAction.MoveToNextPage>) {
        // Every collect call starts a separate upstream collection with a fresh wrapper.
        upstream.collect(MoveToNextPageCollector(collector))
    }
}
