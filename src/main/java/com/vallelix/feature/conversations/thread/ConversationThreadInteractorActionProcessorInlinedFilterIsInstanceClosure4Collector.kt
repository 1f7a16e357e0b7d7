/*
 * Sends only SubscribeToMessages actions on to the wrapped collector, so null and all other
 * upstream values are silently dropped.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure4Collector(
    private val thisUnsafeFlow: FlowCollector<ConversationThreadAction.SubscribeToMessages>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Downstream emit suspends here, so upstream waits until the matching value is handled.
        if (value is ConversationThreadAction.SubscribeToMessages) {
            thisUnsafeFlow.emit(value)
        }
    }
}
