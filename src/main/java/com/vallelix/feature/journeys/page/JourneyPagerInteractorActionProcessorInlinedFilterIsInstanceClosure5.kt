/*
 * Narrows an untyped upstream flow to its JourneyPagerAction.MarkStepHasError values and silently
 * skips all other values.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JourneyPagerInteractorActionProcessorInlinedFilterIsInstanceClosure5(private val upstream: Flow<Any>) : Flow<JourneyPagerAction.MarkStepHasError> {
    override suspend fun collect(collector: FlowCollector<JourneyPagerAction.MarkStepHasError>) {
        // Every collect call starts a separate upstream collection with a fresh wrapper.
        upstream.collect(MarkStepHasErrorCollector(collector))
    }
}
