package com.vallelix.feature.poll

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector

// Reports a failed poll load: first the loading failure, then the error itself.
internal class PollInteractorLoadPollDataClosure4 : suspend (FlowCollector<Result>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result>, e: Throwable) {
        // LoadingFailed goes out before the error, so collectors see the loading state end first;
        // swapping the emits reverses what they observe.
        collector.emit(PollResult.LoadingFailed)
        collector.emit(MessageDetailResult.Error(e))
    }
}
