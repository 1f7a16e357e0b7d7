package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's fetchCurrentUser flow for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.FetchCurrentUser) -> Unit {

    /**
     * Each value from fetchCurrentUser reaches the collector in emission order; this call returns
     * only after that flow completes or throws.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, user: ComposeTaskAction.FetchCurrentUser) =
        collector.emitAll(interactor.fetchCurrentUser(user))
}
