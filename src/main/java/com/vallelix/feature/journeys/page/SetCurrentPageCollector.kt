/*
 * Forwards an upstream value to the downstream collector only when it is a
 * JourneyPagerAction.SetCurrentPage, and ignores all others.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

class SetCurrentPageCollector(private val downstream: FlowCollector<JourneyPagerAction.SetCurrentPage>)
    : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is JourneyPagerAction.SetCurrentPage) {
            // Emit suspends until the downstream has handled the value, so the upstream waits.
            downstream.emit(value)
        }
    }
}
