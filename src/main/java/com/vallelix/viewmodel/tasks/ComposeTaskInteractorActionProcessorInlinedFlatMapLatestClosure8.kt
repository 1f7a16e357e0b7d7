package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every emission of the new tag selection flow for the given action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure8(
    private val interactor: ComposeTaskInteractor
) : suspend (FlowCollector<ComposeTaskResult>, ComposeTaskAction.NewTagSelection) -> Unit {

    /**
     * emitAll suspends until the interactor's flow completes, so each result reaches the collector
     * in order before this call returns.
     */
    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, selection: ComposeTaskAction.NewTagSelection) {
        collector.emitAll(interactor.newTagSelection(selection))
    }
}
