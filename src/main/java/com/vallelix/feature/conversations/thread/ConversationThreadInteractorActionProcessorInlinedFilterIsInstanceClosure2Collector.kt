/*
 * Forwards only ListenForConversationUpgrade actions to the wrapped collector, and drops null and
 * all other upstream values.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure2Collector(
    private val thisUnsafeFlow: FlowCollector<ConversationThreadAction.ListenForConversationUpgrade>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-matching values cause no suspension here, so upstream moves on immediately.
        if (value is ConversationThreadAction.ListenForConversationUpgrade) {
            thisUnsafeFlow.emit(value)
        }
    }
}
