/*
 * Adapts a flow of TaskModel subtypes into a flow of TaskStatusUpdated results, re-collecting the
 * upstream flow on every collect call.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateTaskStatusMappedFlow<T : TaskModel>(
    private val flow: Flow<T>,
) : Flow<TasksResult.TaskStatusUpdated> {
    // Maps each upstream value to a TaskStatusUpdated result
    override suspend fun collect(collector: FlowCollector<TasksResult.TaskStatusUpdated>) {
        // Upstream exceptions are not caught here, so they reach the caller of collect unchanged.
        flow.collect { value -> collector.emit(TasksResult.TaskStatusUpdated(value)) }
    }

}
