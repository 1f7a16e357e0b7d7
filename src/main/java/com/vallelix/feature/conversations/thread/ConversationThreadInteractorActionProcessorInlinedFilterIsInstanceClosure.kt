/*
 * Narrows an untyped upstream flow to its LoadMessages actions by wrapping each downstream
 * collector in a type-checking collector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure(
    private val thisUnsafeTransform: Flow<Any?>,
) : Flow<ConversationThreadAction.LoadMessages> {
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.LoadMessages>) {
        // Every collect call starts a fresh upstream collection, because the class keeps no state
        // between calls.
        thisUnsafeTransform.collect(ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosureCollector(collector))
    }
}
