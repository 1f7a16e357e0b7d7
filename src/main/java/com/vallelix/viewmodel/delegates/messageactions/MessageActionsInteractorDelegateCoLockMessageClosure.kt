package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateCoLockMessageClosure :
    suspend (FlowCollector<in Unit>, Throwable) -> Unit {
    /**
     * Nothing is emitted here, so the Unit flow completes quietly after a failure.
     */
    override suspend fun invoke(
        collector: FlowCollector<in Unit>,
        e: Throwable,
    ) {
        // The error result is built but never emitted, so the failure is swallowed.
        MessageDetailResult.Error(e)
    }
}
