/*
 * Lets only TasksAction.LoadMyTasksData values through to the typed collector; for anything else,
 * emit returns without emitting.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class LoadMyTasksDataCollector(
    private val collector: FlowCollector<TasksAction.LoadMyTasksData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TasksAction.LoadMyTasksData) {
            collector.emit(value)
        }
    }
}
