/*
 * Forwards only RemoveTranslation actions to the wrapped collector, ignoring every other upstream
 * value.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class RemoveTranslationCollector(private val collector: FlowCollector<MessageDetailAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Other action types, including TranslateMessage, are discarded here.
        if (value is MessageDetailAction.RemoveTranslation) {
            collector.emit(value)
        }
    }
}
