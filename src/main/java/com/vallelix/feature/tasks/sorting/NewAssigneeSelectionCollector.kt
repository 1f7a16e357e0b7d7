/*
 * Passes NewAssigneeSelection values through to the wrapped action collector; any other value,
 * including null, is dropped without error.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class NewAssigneeSelectionCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.NewAssigneeSelection) collector.emit(value)
    }
}
