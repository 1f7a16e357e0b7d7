/*
 * Hands a PreviewFile action to the delegate and passes every value of the flow it returns on to
 * the given collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MessageActionsInteractorDelegateActionProcessorInlinedFlatMapLatestClosure7(
    private val delegate: MessageActionsInteractorDelegate
) : suspend (FlowCollector<Any?>, MessageDetailAction.PreviewFile) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        file: MessageDetailAction.PreviewFile
    ) {
        // invoke suspends until the delegate's flow completes, emitting each of its values in
        // order.
        collector.emitAll(delegate.previewFile(file))
    }
}
