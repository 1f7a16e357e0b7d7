/*
 * Turns an untyped upstream flow into a flow of LoadConversation actions by filtering through a
 * wrapping collector on each collection.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure3(
    private val thisUnsafeTransform: Flow<Any?>,
) : Flow<ConversationThreadAction.LoadConversation> {
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.LoadConversation>) {
        // Each collection gets its own wrapping collector, so concurrent collectors share no
        // filter state.
        thisUnsafeTransform.collect(ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure3Collector(collector))
    }
}
