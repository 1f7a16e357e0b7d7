/*
 * Lets only SortOptionsChanged actions through to the wrapped collector; all other emitted values,
 * including null, are dropped without effect.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class SortOptionsChangedCollector(
    internal val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.SortOptionsChanged) {
            collector.emit(value)
        }
    }
}
