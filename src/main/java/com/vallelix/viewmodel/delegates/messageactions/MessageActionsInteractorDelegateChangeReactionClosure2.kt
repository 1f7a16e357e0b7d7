package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler for the change-reaction flow, whose element type is Unit, so an error result
 * cannot be emitted into it.
 */
internal class MessageActionsInteractorDelegateChangeReactionClosure2 :
    suspend (FlowCollector<Unit>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        // The result is built but not emitted, so the error is swallowed.
        MessageDetailResult.Error(e)
    }
}
