/*
 * Hands only TasksAction.UndoDeleteTask values to the wrapped collector; for other values and
 * null, emit has no effect.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class UndoDeleteTaskCollector(
    private val collector: FlowCollector<TasksAction.UndoDeleteTask>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TasksAction.UndoDeleteTask) {
            collector.emit(value)
        }
    }
}
