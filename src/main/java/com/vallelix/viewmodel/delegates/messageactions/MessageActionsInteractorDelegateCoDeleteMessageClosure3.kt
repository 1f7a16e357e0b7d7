/*
 * Handler shaped like a flow catch block: it emits the throwable as MessageDetailResult.Error, so
 * collectors receive the failure as a value.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateCoDeleteMessageClosure3 :
    suspend (FlowCollector<MessageDetailResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<MessageDetailResult>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
