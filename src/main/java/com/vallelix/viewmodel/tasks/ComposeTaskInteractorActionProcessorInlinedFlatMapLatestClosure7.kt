package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's duplicateTask flow for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure7(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.DuplicateTask) -> Unit {

    /**
     * emitAll suspends until the duplicateTask flow completes, forwarding each value in order; an
     * exception from that flow reaches the caller.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, task: ComposeTaskAction.DuplicateTask) =
        collector.emitAll(interactor.duplicateTask(task))
}
