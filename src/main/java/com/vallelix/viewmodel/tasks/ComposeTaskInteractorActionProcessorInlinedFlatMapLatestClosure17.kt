package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's create-task-details subscription for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure17(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.Init) -> Unit {

    /**
     * The subscription is forwarded for as long as it emits, so this call returns only once that
     * flow completes or is cancelled.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, init: ComposeTaskAction.Init) =
        collector.emitAll(interactor.subscribeToCreateTaskDetails(init))
}
