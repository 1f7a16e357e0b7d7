/*
 * Turns a throwable into a TasksResult.Error emitted to the given collector, so the failure
 * reaches downstream as a result value.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorUndoDeleteTaskClosure2 : suspend (FlowCollector<TasksResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TasksResult>, error: Throwable) {
        collector.emit(TasksResult.Error(throwable = error))
    }
}
