/*
 * Forwards only OpenDueDateFilterSelection values to the wrapped action collector; the type check
 * silently drops null and every other value.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class OpenDueDateFilterSelectionCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.OpenDueDateFilterSelection) collector.emit(value)
    }
}
