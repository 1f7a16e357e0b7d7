/*
 * Does the same recovery for the URL-click flow: a caught throwable is emitted as
 * MessageDetailResult.Error, so the collector gets it as a result and not as an exception.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateCoHandleUrlClickClosure2 :
    suspend (FlowCollector<in MessageDetailResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<in MessageDetailResult>,
        e: Throwable,
    ) {
        collector.emit(
            MessageDetailResult.Error(e),
        )
    }
}
