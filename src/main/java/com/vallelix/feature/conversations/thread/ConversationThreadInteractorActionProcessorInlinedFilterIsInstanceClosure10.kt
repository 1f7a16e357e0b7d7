/*
 * Exposes only the LeaveConversation actions of an untyped upstream flow, with filtering done
 * lazily inside a wrapping collector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure10(
    private val thisUnsafeTransform: Flow<Any?>,
) : Flow<ConversationThreadAction.LeaveConversation> {
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.LeaveConversation>) {
        // Upstream collection runs once per collect call, and it suspends until the upstream
        // completes or fails.
        thisUnsafeTransform.collect(ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure10Collector(collector))
    }
}
