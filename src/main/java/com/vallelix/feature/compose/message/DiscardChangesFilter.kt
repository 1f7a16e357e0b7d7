/*
 * Wraps another collector and passes on only ComposeAction.DiscardChanges values, unchanged and in
 * the order they arrive.
 */
package com.vallelix.feature.compose.message

import kotlinx.coroutines.flow.FlowCollector

class DiscardChangesFilter(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.DiscardChanges) collector.emit(value)
    }
}
