/*
 * Passes on only the JourneyPagerAction.SetCurrentPage values of an untyped upstream flow and
 * drops every other value.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JourneyPagerInteractorActionProcessorInlinedFilterIsInstanceClosure6(private val upstream: Flow<Any>) : Flow<JourneyPagerAction.SetCurrentPage> {
    override suspend fun collect(collector: FlowCollector<JourneyPagerAction.SetCurrentPage>) {
        // Each collect call runs the upstream anew, wrapped in its own filtering collector.
        upstream.collect(SetCurrentPageCollector(collector))
    }
}
