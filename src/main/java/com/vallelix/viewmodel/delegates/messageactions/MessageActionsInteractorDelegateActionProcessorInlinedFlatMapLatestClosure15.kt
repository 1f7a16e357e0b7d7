/*
 * Hands a BlockMessage action to the delegate and passes every value of the flow it returns on to
 * the given collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateActionProcessorInlinedFlatMapLatestClosure15(
    private val delegate: MessageActionsInteractorDelegate
) : suspend (FlowCollector<Any?>, MessageDetailAction.BlockMessage) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        block: MessageDetailAction.BlockMessage
    ) {
        // emitAll suspends until the delegate's flow completes, and any exception from that flow
        // propagates out of invoke.
        collector.emitAll(delegate.blockMessage(block))
    }
}
