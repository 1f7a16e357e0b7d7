/*
 * Wraps another collector and passes on only ComposeAction.UpdateRecipient values; anything else,
 * null included, is dropped.
 */
package com.vallelix.feature.compose.message

import kotlinx.coroutines.flow.FlowCollector

class UpdateRecipientFilter11(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeAction.UpdateRecipient) collector.emit(value)
    }
}
