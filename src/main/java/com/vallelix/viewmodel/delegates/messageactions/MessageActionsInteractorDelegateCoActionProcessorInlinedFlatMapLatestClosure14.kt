/*
 * Routes a ReportUser action to the delegate's reportUser and re-emits each value of the returned
 * flow, with no conversion, into the supplied collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure14(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.ReportUser) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, user: MessageDetailAction.ReportUser) {
        collector.emitAll(delegate.reportUser(user))
    }
}
