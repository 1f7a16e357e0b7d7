/*
 * Wraps a Throwable in ConversationsListResult.Error and emits it to the collector, so a failure
 * arrives as a result value rather than being thrown.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationsListInteractorSubscribeToEmitterClosure4 :
    suspend (FlowCollector<ConversationsListResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ConversationsListResult>, error: Throwable) {
        collector.emit(ConversationsListResult.Error(error))
    }
}
