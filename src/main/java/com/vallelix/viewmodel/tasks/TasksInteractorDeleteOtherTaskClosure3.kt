/*
 * Turns a thrown error into two results, in order: the other-tasks LoadingFinished, then an Error
 * wrapping the throwable.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorDeleteOtherTaskClosure3 : suspend (FlowCollector<TasksResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<TasksResult>, e: Throwable) {
        // The no-argument form relies on a default value.
        collector.emit(TasksResult.OtherTasks.LoadingFinished())
        collector.emit(TasksResult.Error(e))
    }
}
