/*
 * Emits the given throwable downstream wrapped in TasksResult.Error, so collectors receive the
 * failure as an ordinary result.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorUndoTaskDuplicationClosure2 : suspend (FlowCollector<TasksResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TasksResult>, error: Throwable) {
        collector.emit(TasksResult.Error(throwable = error))
    }
}
