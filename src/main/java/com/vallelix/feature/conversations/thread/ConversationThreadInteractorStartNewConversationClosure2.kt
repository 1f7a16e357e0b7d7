/*
 * Emits the given Throwable wrapped in ConversationThreadResult.Error, so a failure reaches the
 * collector as a result rather than an exception.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationThreadInteractorStartNewConversationClosure2 :
    suspend (FlowCollector<ConversationThreadResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ConversationThreadResult>, e: Throwable) {
        collector.emit(ConversationThreadResult.Error(e))
    }
}
