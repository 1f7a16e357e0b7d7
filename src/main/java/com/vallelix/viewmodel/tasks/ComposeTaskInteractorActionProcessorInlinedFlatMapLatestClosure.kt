/*
 * Suspend function that forwards every value of interactor.createTask into the collector and
 * returns once that flow completes.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeTaskInteractorActionProcessorInlinedFlatMapLatestClosure(private val interactor: ComposeTaskInteractor) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, action: Any?) {
        // The action must be a CreateTask, or the cast throws before anything is emitted.
        collector.emitAll(interactor.createTask(action as ComposeTaskAction.CreateTask))
    }
}
