/*
 * Passes TasksAction.DeleteOtherTask values on to the wrapped collector; any other value, or null,
 * is skipped without error.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class DeleteOtherTaskCollector(
    private val collector: FlowCollector<TasksAction.DeleteOtherTask>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TasksAction.DeleteOtherTask) {
            collector.emit(value)
        }
    }
}
