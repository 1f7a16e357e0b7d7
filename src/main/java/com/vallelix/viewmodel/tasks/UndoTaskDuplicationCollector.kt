/*
 * Narrows an untyped stream to TasksAction.UndoTaskDuplication, emitting matches to the wrapped
 * collector and dropping the rest without error.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class UndoTaskDuplicationCollector(
    private val collector: FlowCollector<TasksAction.UndoTaskDuplication>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TasksAction.UndoTaskDuplication) {
            collector.emit(value)
        }
    }
}
