package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.FlowCollector

// Error handler for loading: ends the loading state, reports the failure, then forwards the error.
internal class EventInteractorLoadDataClosure2 : suspend (FlowCollector<Result>, Throwable) -> Unit {

    /**
     * Order matters: LoadingFinished goes out first so the loading state ends before the failure
     * and error results reach the collector.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, e: Throwable) {
        collector.emit(EventItemResult.LoadingFinished)
        collector.emit(EventItemResult.LoadingFailed)
        collector.emit(MessageDetailResult.Error(e))
    }
}
