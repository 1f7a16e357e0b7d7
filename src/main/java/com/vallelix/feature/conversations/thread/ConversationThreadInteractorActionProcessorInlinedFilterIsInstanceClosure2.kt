/*
 * Filters an untyped upstream flow down to ListenForConversationUpgrade actions by delegating each
 * collection to a type-checking collector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure2(
    private val thisUnsafeTransform: Flow<Any?>,
) : Flow<ConversationThreadAction.ListenForConversationUpgrade> {
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.ListenForConversationUpgrade>) {
        // Upstream errors and cancellation reach the caller unchanged, because this call is the
        // only work done.
        thisUnsafeTransform.collect(ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure2Collector(collector))
    }
}
