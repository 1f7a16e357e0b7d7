/*
 * Turns a thrown error into two results, in order: the my-tasks LoadingFinished, then an Error
 * wrapping the throwable.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorDeleteMyTaskClosure3 : suspend (FlowCollector<TasksResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<TasksResult>, e: Throwable) {
        // The no-argument form relies on a default value.
        collector.emit(TasksResult.MyTasks.LoadingFinished())
        collector.emit(TasksResult.Error(e))
    }
}
