/*
 * Emits a MessageDetailResult.Error wrapping the given throwable on the given collector, turning a
 * failure into an ordinary result value.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateBlockMessageClosure2 :
    suspend (FlowCollector<MessageDetailResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<MessageDetailResult>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
