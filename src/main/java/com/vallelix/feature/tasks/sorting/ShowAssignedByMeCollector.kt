/*
 * Forwards only ShowAssignedByMe values to the wrapped collector; emit suspends until that
 * downstream emit finishes, while other values return immediately.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class ShowAssignedByMeCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.ShowAssignedByMe) collector.emit(value)
    }
}
