/*
 * Narrows a flow of conversation thread actions to its StartNewConversation actions by wrapping
 * the downstream collector in StartNewConversationFilterCollector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure7(
    private val unsafeTransform: Flow<ConversationThreadAction>
) : Flow<ConversationThreadAction.StartNewConversation> {
    /**
     * Matching actions reach the collector in the order the source sent them.
     */
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.StartNewConversation>) {
        unsafeTransform.collect(StartNewConversationFilterCollector(collector))
    }
}
