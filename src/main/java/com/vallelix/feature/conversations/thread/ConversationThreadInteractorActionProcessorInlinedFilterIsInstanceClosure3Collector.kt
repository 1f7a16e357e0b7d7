/*
 * Forwards only LoadConversation actions to the downstream collector; null and values of any other
 * type are discarded.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure3Collector(
    private val thisUnsafeFlow: FlowCollector<ConversationThreadAction.LoadConversation>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The is check smart-casts value, so the typed emit compiles.
        if (value is ConversationThreadAction.LoadConversation) {
            thisUnsafeFlow.emit(value)
        }
    }
}
