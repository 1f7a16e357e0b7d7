/*
 * A suspend function object that, given a collector and a throwable, emits that throwable wrapped
 * in MessageDetailResult.Error to the collector.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegatePreviewFileClosure3 :
    suspend (FlowCollector<in MessageDetailResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in MessageDetailResult>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
