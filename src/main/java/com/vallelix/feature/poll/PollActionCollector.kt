/*
 * Forwards only the delegate package's PollAction type to the wrapped collector, not this
 * package's PollAction; everything else is dropped.
 */
package com.vallelix.feature.poll

import kotlinx.coroutines.flow.FlowCollector

class PollActionCollector(val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is com.vallelix.viewmodel.delegates.poll.PollAction) {
            collector.emit(value)
        }
    }
}
