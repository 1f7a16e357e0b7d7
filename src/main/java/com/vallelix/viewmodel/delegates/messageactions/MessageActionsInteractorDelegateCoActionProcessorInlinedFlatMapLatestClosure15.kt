/*
 * Routes a HandleUrlClick action to the delegate's handleUrlClick, then passes every value of the
 * returned flow straight to the collector until that flow completes.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure15(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.HandleUrlClick) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, click: MessageDetailAction.HandleUrlClick) {
        collector.emitAll(delegate.handleUrlClick(click))
    }
}
