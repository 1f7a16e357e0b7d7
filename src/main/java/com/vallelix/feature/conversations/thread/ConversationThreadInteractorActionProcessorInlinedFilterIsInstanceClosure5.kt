/*
 * Narrows a flow of conversation thread actions to its SubscribeToEmitter actions by wrapping the
 * downstream collector in SubscribeToEmitterFilterCollector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure5(
    private val unsafeTransform: Flow<ConversationThreadAction>
) : Flow<ConversationThreadAction.SubscribeToEmitter> {
    /**
     * Every collect call starts a new collection of the source flow.
     */
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.SubscribeToEmitter>) {
        unsafeTransform.collect(SubscribeToEmitterFilterCollector(collector))
    }
}
