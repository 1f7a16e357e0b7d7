/*
 * Forwards an upstream value to the downstream collector only when it is a
 * JourneyPagerAction.SubscribeToData, and ignores all others.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToDataCollector(private val downstream: FlowCollector<JourneyPagerAction.SubscribeToData>)
    : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is JourneyPagerAction.SubscribeToData) {
            // Emit suspends until the downstream has handled the value, so the upstream waits.
            downstream.emit(value)
        }
    }
}
