/*
 * Passes upstream values on only when they are LeaveConversation actions, and drops null and every
 * other value without a trace.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure10Collector(
    private val thisUnsafeFlow: FlowCollector<ConversationThreadAction.LeaveConversation>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The is check smart-casts value, so no explicit cast is needed.
        if (value is ConversationThreadAction.LeaveConversation) {
            thisUnsafeFlow.emit(value)
        }
    }
}
