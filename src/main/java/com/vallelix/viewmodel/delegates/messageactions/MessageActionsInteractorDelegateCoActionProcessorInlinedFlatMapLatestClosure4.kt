/*
 * Handles a Lock action by calling the delegate's lockMessage, converting its result with
 * toTypedFlow and emitting each resulting value into the given collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.vallelix.extensions.toTypedFlow

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure4(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.Lock) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, lock: MessageDetailAction.Lock) {
        // Completes only after the converted flow does.
        collector.emitAll(delegate.lockMessage(lock).toTypedFlow())
    }
}
