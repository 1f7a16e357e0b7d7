/*
 * Passes only ComposeAction.CloseComposer values on to the wrapped collector and silently drops
 * every other emitted value.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class CloseComposerCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.CloseComposer) {
            collector.emit(value)
        }
    }
}
