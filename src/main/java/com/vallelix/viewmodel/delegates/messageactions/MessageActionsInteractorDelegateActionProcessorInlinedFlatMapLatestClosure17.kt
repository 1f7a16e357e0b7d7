/*
 * Hands a HandleUrlClick action to the delegate and passes every value of the flow it returns on
 * to the given collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateActionProcessorInlinedFlatMapLatestClosure17(
    private val delegate: MessageActionsInteractorDelegate
) : suspend (FlowCollector<Any?>, MessageDetailAction.HandleUrlClick) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        action: MessageDetailAction.HandleUrlClick
    ) {
        // Values reach the collector in the order the delegate's flow emits them, and invoke
        // returns only once that flow completes.
        collector.emitAll(delegate.handleUrlClick(action))
    }
}
