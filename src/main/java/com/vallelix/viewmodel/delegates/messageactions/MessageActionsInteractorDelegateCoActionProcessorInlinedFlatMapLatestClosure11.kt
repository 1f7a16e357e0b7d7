/*
 * Suspend function object that, given a TranslateMessage action, takes the delegate's translation
 * result, converts it with toTypedFlow and re-emits all resulting items into the supplied
 * collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.vallelix.extensions.toTypedFlow

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure11(
    private val delegate: MessageActionsInteractorDelegateCo,
) : suspend (FlowCollector<Any>, MessageDetailAction.TranslateMessage) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any>,
        action: MessageDetailAction.TranslateMessage,
    ) {
        // Both calls run before emitAll starts, so an exception from translateMessage or
        // toTypedFlow is thrown before anything is emitted.
        val flow = delegate.translateMessage(action).toTypedFlow()
        collector.emitAll(flow)
    }
}
