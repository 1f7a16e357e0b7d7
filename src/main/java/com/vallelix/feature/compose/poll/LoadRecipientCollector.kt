/*
 * Narrows a stream of any values to ComposeAction.LoadRecipient and forwards each match to the
 * wrapped collector.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

class LoadRecipientCollector(private val collector: FlowCollector<ComposeAction.LoadRecipient>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Other values are dropped without error.
        if (value is ComposeAction.LoadRecipient) {
            collector.emit(value)
        }
    }
}
