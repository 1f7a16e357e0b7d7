/*
 * Forwards only LoadMessages actions to the wrapped collector; null and values of any other type
 * are ignored.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosureCollector(
    private val thisUnsafeFlow: FlowCollector<ConversationThreadAction.LoadMessages>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The is check smart-casts value to LoadMessages.
        if (value is ConversationThreadAction.LoadMessages) {
            thisUnsafeFlow.emit(value)
        }
    }
}
