/*
 * Forwards an upstream value to the downstream collector only when it is a
 * JourneyPagerAction.MarkStepHasError, and ignores all others.
 */
package com.vallelix.feature.journeys.page

import kotlinx.coroutines.flow.FlowCollector

class MarkStepHasErrorCollector(private val downstream: FlowCollector<JourneyPagerAction.MarkStepHasError>)
    : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is JourneyPagerAction.MarkStepHasError) {
            // Emit suspends until the downstream has handled the value, so the upstream waits.
            downstream.emit(value)
        }
    }
}
