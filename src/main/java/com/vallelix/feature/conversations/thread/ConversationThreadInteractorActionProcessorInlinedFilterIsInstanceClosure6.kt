/*
 * Narrows a flow of conversation thread actions to its SubscribeToPresence actions by wrapping the
 * downstream collector in SubscribeToPresenceFilterCollector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure6(
    private val unsafeTransform: Flow<ConversationThreadAction>,
) : Flow<ConversationThreadAction.SubscribeToPresence> {
    /**
     * If the source never sends SubscribeToPresence, this returns without emitting anything.
     */
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.SubscribeToPresence>) {
        unsafeTransform.collect(SubscribeToPresenceFilterCollector(collector))
    }
}
