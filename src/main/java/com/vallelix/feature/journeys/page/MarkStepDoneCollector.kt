/*
 * Forwards an upstream value to the downstream collector only when it is a
 * JourneyPagerAction.MarkStepDone, and ignores all others.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

class MarkStepDoneCollector(private val downstream: FlowCollector<JourneyPagerAction.MarkStepDone>)
    : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is JourneyPagerAction.MarkStepDone) {
            // Emit suspends until the downstream has handled the value, so the upstream waits.
            downstream.emit(value)
        }
    }
}
