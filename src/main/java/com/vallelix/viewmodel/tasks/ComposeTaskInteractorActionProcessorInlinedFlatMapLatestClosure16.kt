package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's dueDateChanged flow for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure16(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.DueDateChanged) -> Unit {

    /**
     * emitAll suspends until the dueDateChanged flow completes, forwarding each value in order; an
     * exception from that flow propagates to the caller.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, changed: ComposeTaskAction.DueDateChanged) =
        collector.emitAll(interactor.dueDateChanged(changed))
}
