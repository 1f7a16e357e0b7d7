package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every emission of the selected tags flow for the given action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure9(
    private val interactor: ComposeTaskInteractor
) : suspend (FlowCollector<ComposeTaskResult>, ComposeTaskAction.OpenTagSelection) -> Unit {

    /**
     * Each result of the interactor's flow is passed on unchanged; an empty flow emits nothing and
     * returns normally.
     */
    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, selection: ComposeTaskAction.OpenTagSelection) {
        collector.emitAll(interactor.getSelectedTagsForTagSelection(selection))
    }
}
