/*
 * Filters an untyped stream down to TasksAction.HideCompletedTasks: matching values reach the
 * wrapped collector, while other values and null are discarded.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class HideCompletedTasksCollector(
    private val collector: FlowCollector<TasksAction.HideCompletedTasks>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TasksAction.HideCompletedTasks) {
            collector.emit(value)
        }
    }
}
