package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of the interactor's updateTask flow for the latest action.
class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure6(
    private val interactor: ComposeTaskInteractor,
) : suspend (FlowCollector<Any?>, ComposeTaskAction.UpdateTask) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, task: ComposeTaskAction.UpdateTask) {
        // The flow is built before collection starts; no value reaches the collector until emitAll
        // below begins collecting it.
        val result = interactor.updateTask(task)
        collector.emitAll(result)
    }
}
