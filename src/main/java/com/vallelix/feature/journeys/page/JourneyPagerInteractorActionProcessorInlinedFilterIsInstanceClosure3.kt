/*
 * Narrows an untyped upstream flow to its JourneyPagerAction.SubscribeToData values, using
 * SubscribeToDataFilterCollector for the type check.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JourneyPagerInteractorActionProcessorInlinedFilterIsInstanceClosure3(private val upstream: Flow<Any>) : Flow<JourneyPagerAction.SubscribeToData> {
    override suspend fun collect(collector: FlowCollector<JourneyPagerAction.SubscribeToData>) {
        // Every collect call starts a separate upstream collection with a fresh wrapper.
        upstream.collect(SubscribeToDataFilterCollector(collector))
    }
}
