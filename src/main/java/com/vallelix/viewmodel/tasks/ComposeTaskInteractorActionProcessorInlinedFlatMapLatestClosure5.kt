package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's fetchUser flow for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure5(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.FetchUser) -> Unit {

    /**
     * emitAll suspends until the fetchUser flow completes, forwarding each value in order; an
     * exception from that flow reaches the caller.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, user: ComposeTaskAction.FetchUser) =
        collector.emitAll(interactor.fetchUser(user))
}
