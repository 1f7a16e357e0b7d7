/*
 * Forwards only DeleteTask actions to the wrapped collector; any other value, null included, is
 * dropped without error.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class DeleteTaskFilterCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is TasksDetailAction.DeleteTask) {
            downstream.emit(value)
        }
    }
}
