package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

// Error handler for the data subscription: forwards the error as a result.
internal class EventInteractorSubscribeToDataClosure2 : suspend (FlowCollector<Result>, Throwable) -> Unit {

    /**
     * Unlike the load error handler, this emits no LoadingFinished or LoadingFailed, so the
     * loading state is left as it was.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
