/*
 * Passes PollAction.LoadPollData values through to the wrapped collector; any other value,
 * including null, is dropped.
 */
package com.vallelix.feature.poll

import kotlinx.coroutines.flow.FlowCollector

class LoadPollDataActionCollector2(val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PollAction.LoadPollData) {
            collector.emit(value)
        }
    }
}
