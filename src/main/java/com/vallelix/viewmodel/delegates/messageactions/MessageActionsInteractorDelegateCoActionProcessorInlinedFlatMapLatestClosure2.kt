/*
 * Handles a ChangeSubscribe action: the delegate's changeSubscribe result goes through
 * toTypedFlow, and each value of that flow is emitted into the caller's collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.vallelix.extensions.toTypedFlow

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure2(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.ChangeSubscribe) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, subscribe: MessageDetailAction.ChangeSubscribe) {
        // The result is converted with toTypedFlow first; emitAll then suspends until that flow
        // completes.
        collector.emitAll(delegate.changeSubscribe(subscribe).toTypedFlow())
    }
}
