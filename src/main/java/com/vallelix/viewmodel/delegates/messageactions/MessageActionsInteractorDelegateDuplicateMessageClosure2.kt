/*
 * Emits MessageDetailResult.Error carrying the given throwable on the collector, with the same
 * shape and body as the block-message error handler.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateDuplicateMessageClosure2 :
    suspend (FlowCollector<MessageDetailResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<MessageDetailResult>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
