/*
 * Handles an AllowComments action: allowComments on the delegate produces a result that
 * toTypedFlow converts, and all values of that flow reach the caller's collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.vallelix.extensions.toTypedFlow

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure3(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.AllowComments) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, comments: MessageDetailAction.AllowComments) {
        // Suspends until the converted flow finishes.
        collector.emitAll(delegate.allowComments(comments).toTypedFlow())
    }
}
