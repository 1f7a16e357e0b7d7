package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's task detail subscription for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.FetchTaskDetail) -> Unit {

    /**
     * The detail subscription is forwarded for as long as it emits, so this call returns only once
     * that flow completes or is cancelled.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, detail: ComposeTaskAction.FetchTaskDetail) =
        collector.emitAll(interactor.subscribeToTaskDetail(detail))
}
