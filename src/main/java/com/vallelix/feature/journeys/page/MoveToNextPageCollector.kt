/*
 * Forwards an upstream value to the downstream collector only when it is a
 * JourneyPagerAction.MoveToNextPage, and ignores all others.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

class MoveToNextPageCollector(private val downstream: FlowCollector<JourneyPagerAction.MoveToNextPage>)
    : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is JourneyPagerAction.MoveToNextPage) {
            // Emit suspends until the downstream has handled the value, so the upstream waits.
            downstream.emit(value)
        }
    }
}
