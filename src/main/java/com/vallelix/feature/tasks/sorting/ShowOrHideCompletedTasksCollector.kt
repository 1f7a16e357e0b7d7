/*
 * Passes ShowOrHideCompletedTasks values on to the wrapped action collector, smart-cast by the
 * type check; every other value is dropped.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class ShowOrHideCompletedTasksCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.ShowOrHideCompletedTasks) collector.emit(value)
    }
}
