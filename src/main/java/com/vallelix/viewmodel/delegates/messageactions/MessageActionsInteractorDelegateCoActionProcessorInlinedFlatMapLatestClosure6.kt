/*
 * Handles a ChangeLike action: changeLike on the delegate yields a result that toTypedFlow
 * converts, and each value is emitted into the caller's collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.vallelix.extensions.toTypedFlow

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure6(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.ChangeLike) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, like: MessageDetailAction.ChangeLike) {
        // Returns after the converted flow completes.
        collector.emitAll(delegate.changeLike(like).toTypedFlow())
    }
}
