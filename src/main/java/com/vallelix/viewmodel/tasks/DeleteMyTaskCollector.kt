/*
 * Forwards only TasksAction.DeleteMyTask values from an untyped stream to a typed downstream
 * collector, quietly dropping everything else, null included.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class DeleteMyTaskCollector(
    private val collector: FlowCollector<TasksAction.DeleteMyTask>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TasksAction.DeleteMyTask) {
            collector.emit(value)
        }
    }
}
