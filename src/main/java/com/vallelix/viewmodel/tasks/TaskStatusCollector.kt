/*
 * Wraps each task model received in a TaskStatusUpdated result and forwards it downstream, one
 * result per task.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel
import kotlinx.coroutines.flow.FlowCollector

class TaskStatusCollector(
    private val collector: FlowCollector<TasksResult>
) : FlowCollector<TaskModel> {
    override suspend fun emit(value: TaskModel) {
        collector.emit(TasksResult.TaskStatusUpdated(value))
    }
}
