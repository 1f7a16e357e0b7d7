/*
 * Forwards only TranslateMessage actions to the wrapped collector, dropping all other values.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class TranslateMessageCollector(private val collector: FlowCollector<MessageDetailAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is MessageDetailAction.TranslateMessage) {
            // Any exception thrown by the wrapped collector propagates out of this emit.
            collector.emit(value)
        }
    }
}
