/*
 * Hands a ChangeReaction action to the delegate, converts the result with toTypedFlow, and passes
 * every resulting value on to the given collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.extensions.toTypedFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateActionProcessorInlinedFlatMapLatestClosure6(
    private val delegate: MessageActionsInteractorDelegate
) : suspend (FlowCollector<Any?>, MessageDetailAction.ChangeReaction) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        reaction: MessageDetailAction.ChangeReaction
    ) {
        // The delegate's result goes through toTypedFlow before collection; errors from either
        // step propagate out of invoke.
        collector.emitAll(delegate.changeReaction(reaction).toTypedFlow())
    }
}
