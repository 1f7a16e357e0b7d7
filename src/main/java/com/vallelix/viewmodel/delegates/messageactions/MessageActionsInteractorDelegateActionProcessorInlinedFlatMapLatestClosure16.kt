/*
 * Hands a BlockUser action to the delegate and passes every value of the flow it returns on to the
 * given collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateActionProcessorInlinedFlatMapLatestClosure16(
    private val delegate: MessageActionsInteractorDelegate
) : suspend (FlowCollector<Any?>, MessageDetailAction.BlockUser) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        action: MessageDetailAction.BlockUser
    ) {
        // Suspends until the returned flow finishes; an error thrown by that flow leaves invoke
        // unchanged, with nothing caught here.
        collector.emitAll(delegate.blockUser(action))
    }
}
