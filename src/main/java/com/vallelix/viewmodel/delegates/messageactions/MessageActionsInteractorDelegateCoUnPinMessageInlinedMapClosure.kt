/*
 * A Flow wrapping a Unit upstream that behaves like a map operator, turning its items into
 * pin-finished results.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Each upstream emission is mapped to an optimistic unpin success.
class MessageActionsInteractorDelegateCoUnPinMessageInlinedMapClosure(private val upstream: Flow<Unit>) : Flow<MessageDetailResult.PinFinished> {
    /**
     * Nothing runs until this is collected, and upstream completion or errors pass straight
     * through uncaught.
     */
    override suspend fun collect(collector: FlowCollector<MessageDetailResult.PinFinished>) {
        upstream.collect {
            collector.emit(MessageDetailResult.PinFinished(PinResult.UnpinOptimisticSuccess))
        }
    }
}
