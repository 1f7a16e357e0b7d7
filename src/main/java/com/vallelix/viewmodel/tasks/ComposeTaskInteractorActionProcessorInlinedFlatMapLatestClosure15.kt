package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's descriptionChanged flow for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure15(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.DescriptionChanged) -> Unit {

    /**
     * emitAll suspends until the interactor's flow completes, so the collector receives each value
     * in order; cancelling this call stops the forwarding.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, changed: ComposeTaskAction.DescriptionChanged) =
        collector.emitAll(interactor.descriptionChanged(changed))
}
