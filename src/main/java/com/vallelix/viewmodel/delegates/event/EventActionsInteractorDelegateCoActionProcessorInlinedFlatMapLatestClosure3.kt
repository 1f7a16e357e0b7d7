package com.vallelix.viewmodel.delegates.event

import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the flow of the latest reinstate request and forwards all its results.
class EventActionsInteractorDelegateCoActionProcessorInlinedFlatMapLatestClosure3(
    private val delegate: EventActionsInteractorDelegateCo,
) : suspend FlowCollector<Result>.(EventAction.ReinstateEvent) -> Unit {

    /**
     * Called once for each reinstate request; when used with flatMapLatest, a newer request
     * cancels this collection before its results are all forwarded.
     */
    override suspend fun invoke(collector: FlowCollector<Result>, event: EventAction.ReinstateEvent) {
        // emitAll suspends until the reinstate flow completes, and it keeps the flow's order and
        // errors.
        collector.emitAll(delegate.reinstateEvent(event))
    }
}
