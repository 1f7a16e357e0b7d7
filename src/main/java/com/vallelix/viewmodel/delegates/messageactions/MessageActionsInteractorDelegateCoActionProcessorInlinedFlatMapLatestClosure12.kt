/*
 * Turns a RemoveTranslation action into view actions: the delegate's removeTranslation result goes
 * through toTypedFlow, and every resulting value is re-emitted into the caller's collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.vallelix.extensions.toTypedFlow

class MessageActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure12(
    private val delegate: MessageActionsInteractorDelegateCo
) : suspend (FlowCollector<ViewAction>, MessageDetailAction.RemoveTranslation) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ViewAction>, translation: MessageDetailAction.RemoveTranslation) {
        // Suspends until the converted flow completes.
        collector.emitAll(delegate.removeTranslation(translation).toTypedFlow())
    }
}
