/*
 * Restricts an untyped upstream flow to SubscribeToMessages actions, with a wrapping collector
 * applying the type filter during each collection.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure4(
    private val thisUnsafeTransform: Flow<Any?>,
) : Flow<ConversationThreadAction.SubscribeToMessages> {
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.SubscribeToMessages>) {
        // No work happens until collect is called, and each call subscribes to the upstream again.
        thisUnsafeTransform.collect(ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure4Collector(collector))
    }
}
