/*
 * Forwards only ClearFilters actions to the wrapped collector and drops every other emitted value,
 * so a mixed action stream can be narrowed to one type.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class ClearFiltersCollector(
    internal val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.ClearFilters) {
            collector.emit(value)
        }
    }
}
