package com.vallelix.viewmodel.delegates.event

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector

// Turns a failure while cancelling an event into an error result.
internal class EventActionsInteractorDelegateCoCancelEventClosure :
    suspend FlowCollector<Result>.(Throwable) -> Unit {

    /**
     * Errors are emitted as a result instead of rethrown, so the outer flow keeps running after a
     * failed cancel.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
