/*
 * Narrows an untyped flow to OpenEditComposeMessage actions, passing each match to the wrapped
 * collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class OpenEditComposeMessageCollector(private val collector: FlowCollector<MessageDetailAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-matching values, null included, produce no emission.
        if (value is MessageDetailAction.OpenEditComposeMessage) {
            collector.emit(value)
        }
    }
}
