/*
 * Filters an untyped flow down to NewTagSelection actions, emitting each match to the wrapped
 * collector and ignoring the rest.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class NewTagSelectionCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.NewTagSelection) collector.emit(value)
    }
}
