/*
 * Narrows a stream of any values to ComposeAction.LoadPoll and forwards each match to the wrapped
 * collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class LoadPollCollector(private val collector: FlowCollector<ComposeAction.LoadPoll>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Anything else is discarded silently.
        if (value is ComposeAction.LoadPoll) {
            collector.emit(value)
        }
    }
}
