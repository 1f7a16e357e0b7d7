package com.vallelix.viewmodel.delegates.event

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector

// Turns a failure while changing the event status into an error result.
internal class EventActionsInteractorDelegateCoChangeEventStatusClosure2 :
    suspend FlowCollector<Result>.(Throwable) -> Unit {

    /**
     * Errors are emitted as a result instead of rethrown, so the outer flow survives a failed
     * status change.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
