/*
 * Error handler that passes a throwable to the given collector as an Error result, without logging
 * it.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationThreadInteractorLoadConversationClosure2 :
    suspend (FlowCollector<ConversationThreadResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ConversationThreadResult>, e: Throwable) {
        collector.emit(ConversationThreadResult.Error(e))
    }
}
