/*
 * Hands a DuplicateMessage action to the delegate and passes every value of the flow it returns on
 * to the given collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateActionProcessorInlinedFlatMapLatestClosure18(
    private val delegate: MessageActionsInteractorDelegate
) : suspend (FlowCollector<Any?>, MessageDetailAction.DuplicateMessage) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        action: MessageDetailAction.DuplicateMessage
    ) {
        // emitAll collects the delegate's flow to its end, so invoke stays suspended for as long
        // as that flow keeps running.
        collector.emitAll(delegate.duplicateMessage(action))
    }
}
