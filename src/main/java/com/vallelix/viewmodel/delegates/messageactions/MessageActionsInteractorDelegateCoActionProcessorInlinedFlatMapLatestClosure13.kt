/*
 * Routes a ReportMessage action to the delegate's reportMessage and re-emits each value of the
 * returned flow, unchanged, into the supplied collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure13(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.ReportMessage) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, message: MessageDetailAction.ReportMessage) {
        // Returns only once that flow completes.
        collector.emitAll(delegate.reportMessage(message))
    }
}
