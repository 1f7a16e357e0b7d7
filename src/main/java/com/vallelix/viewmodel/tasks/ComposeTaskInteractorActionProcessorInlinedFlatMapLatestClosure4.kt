package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's fetchTaskDetail flow for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.FetchTaskDetail) -> Unit {

    /**
     * fetchTaskDetail takes the same action type as the subscription forwarder, but here the
     * separate fetch flow is the one forwarded.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, detail: ComposeTaskAction.FetchTaskDetail) =
        collector.emitAll(interactor.fetchTaskDetail(detail))
}
