/*
 * Suspend function object that, given an OpenRecipients action, asks the delegate for a result
 * flow and re-emits each of its items into the supplied collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure(
    private val delegate: MessageActionsInteractorDelegateCo,
) : suspend (FlowCollector<Any>, MessageDetailAction.OpenRecipients) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any>,
        action: MessageDetailAction.OpenRecipients,
    ) {
        // Returns only after the delegate's flow completes; if the caller is cancelled, emission
        // stops partway.
        collector.emitAll(delegate.openRecipients(action))
    }
}
