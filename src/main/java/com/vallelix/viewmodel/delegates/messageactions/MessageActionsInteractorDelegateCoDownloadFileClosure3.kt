/*
 * Shaped as a flow catch handler: it wraps the caught throwable in MessageDetailResult.Error and
 * emits it, so the failure reaches the collector as a result.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateCoDownloadFileClosure3 :
    suspend (FlowCollector<in MessageDetailResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<in MessageDetailResult>,
        e: Throwable,
    ) {
        collector.emit(
            MessageDetailResult.Error(e),
        )
    }
}
