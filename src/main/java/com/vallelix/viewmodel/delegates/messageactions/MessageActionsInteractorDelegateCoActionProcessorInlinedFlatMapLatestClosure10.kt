/*
 * Suspend function object that, given an OpenEditComposeMessage action, asks the delegate for a
 * result flow and re-emits each of its items into the supplied collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure10(
    private val delegate: MessageActionsInteractorDelegateCo,
) : suspend (FlowCollector<Any>, MessageDetailAction.OpenEditComposeMessage) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any>,
        action: MessageDetailAction.OpenEditComposeMessage,
    ) {
        // Returns only after the delegate's flow completes; if the caller is cancelled, emission
        // stops partway.
        collector.emitAll(delegate.openEditComposeMessage(action))
    }
}
