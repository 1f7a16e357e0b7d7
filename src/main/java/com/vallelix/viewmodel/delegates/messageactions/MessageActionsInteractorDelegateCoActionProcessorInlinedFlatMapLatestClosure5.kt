/*
 * Routes a Delete action to the delegate's deleteMessage and emits every value of the returned
 * flow, as is, into the supplied collector until it completes.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure5(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.Delete) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, delete: MessageDetailAction.Delete) {
        collector.emitAll(delegate.deleteMessage(delete))
    }
}
