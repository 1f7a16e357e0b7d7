/*
 * Suspend function object whose signature matches a Flow.catch action, turning any upstream error
 * into a pin-finished result.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

// Emits an unpin failure whatever the error was.
internal class MessageActionsInteractorDelegateCoUnPinMessageClosure2 :
    suspend (FlowCollector<in MessageDetailResult.PinFinished>, Throwable) -> Unit {
    /**
     * The throwable goes unread, and each call emits exactly one item.
     */
    override suspend fun invoke(collector: FlowCollector<in MessageDetailResult.PinFinished>, e: Throwable) {
        collector.emit(MessageDetailResult.PinFinished(PinResult.UnpinFail))
    }
}
