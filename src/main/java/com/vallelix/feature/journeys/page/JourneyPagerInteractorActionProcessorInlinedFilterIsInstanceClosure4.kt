/*
 * Passes on only the JourneyPagerAction.MarkStepDone values of an untyped upstream flow and drops
 * every other value.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JourneyPagerInteractorActionProcessorInlinedFilterIsInstanceClosure4(private val upstream: Flow<Any>) : Flow<JourneyPagerAction.MarkStepDone> {
    override suspend fun collect(collector: FlowCollector<JourneyPagerAction.MarkStepDone>) {
        // Each collect call runs the upstream anew, wrapped in its own filtering collector.
        upstream.collect(MarkStepDoneCollector(collector))
    }
}
