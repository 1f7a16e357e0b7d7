/*
 * Wraps another collector and passes on only ComposeAction.UpdateRecipient values, suspending
 * while the wrapped collector handles each one.
 */
package com.vallelix.feature.compose.message

import kotlinx.coroutines.flow.FlowCollector

class UpdateRecipientFilter(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.UpdateRecipient) collector.emit(value)
    }
}
