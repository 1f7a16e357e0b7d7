/*
 * Passes only ComposeAction.LoadPoll values on to the wrapped collector and silently drops every
 * other emitted value.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class LoadPollCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.LoadPoll) {
            collector.emit(value)
        }
    }
}
