/*
 * Narrows a stream of any values to ComposeAction.RemoveRecipient and forwards each match to the
 * wrapped collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class RemoveRecipientCollector(private val collector: FlowCollector<ComposeAction.RemoveRecipient>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Other values are dropped without error.
        if (value is ComposeAction.RemoveRecipient) {
            collector.emit(value)
        }
    }
}
