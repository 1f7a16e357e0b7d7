/*
 * Emits the given throwable into the receiving flow collector, wrapped as a TasksResult.Error.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TasksResult>.emitUpdateTaskStatusError(e: Throwable) {
    emit(TasksResult.Error(e))
}
