/*
 * Passes on only the JourneyPagerAction.SubscribeToData values of an untyped upstream flow and
 * drops every other value.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JourneyPagerInteractorActionProcessorInlinedFilterIsInstanceClosure2(private val upstream: Flow<Any>)
    : Flow<JourneyPagerAction.SubscribeToData> {
    override suspend fun collect(collector: FlowCollector<JourneyPagerAction.SubscribeToData>) {
        // Each collect call runs the upstream anew, wrapped in its own filtering collector.
        upstream.collect(SubscribeToDataCollector(collector))
    }
}
