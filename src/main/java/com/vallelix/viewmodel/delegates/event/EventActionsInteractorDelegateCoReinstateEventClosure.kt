package com.vallelix.viewmodel.delegates.event

import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector

// Turns a failure while reinstating an event into an error result.
internal class EventActionsInteractorDelegateCoReinstateEventClosure :
    suspend FlowCollector<Result>.(Throwable) -> Unit {

    /**
     * Errors are emitted as a result instead of rethrown, so the outer flow survives a failed
     * reinstate.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
