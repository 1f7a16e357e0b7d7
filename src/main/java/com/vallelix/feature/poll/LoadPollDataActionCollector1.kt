/*
 * Forwards only PollAction.LoadPollData values to the wrapped collector and silently drops every
 * other emitted value.
 */
package com.vallelix.feature.poll

import kotlinx.coroutines.flow.FlowCollector

class LoadPollDataActionCollector(val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PollAction.LoadPollData) {
            collector.emit(value)
        }
    }
}
