/*
 * Narrows a flow of ConversationsListAction values to SubscribeToEmitter actions, dropping every
 * other action type.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorActionProcessorInlinedFilterIsInstanceClosure5(
    private val upstream: Flow<ConversationsListAction>
) : Flow<ConversationsListAction.SubscribeToEmitter> {
    override suspend fun collect(
        collector: FlowCollector<ConversationsListAction.SubscribeToEmitter>
    ) {
        // Each collect starts its own upstream collection and returns only when that upstream
        // completes.
        upstream.collect(SubscribeToEmitterActionCollector(collector))
    }
}
