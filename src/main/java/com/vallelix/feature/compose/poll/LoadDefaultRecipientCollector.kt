/*
 * Narrows a stream of any values to ComposeAction.LoadDefaultRecipient and forwards each match to
 * the wrapped collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class LoadDefaultRecipientCollector(private val collector: FlowCollector<ComposeAction.LoadDefaultRecipient>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Anything else is discarded without error.
        if (value is ComposeAction.LoadDefaultRecipient) {
            collector.emit(value)
        }
    }
}
