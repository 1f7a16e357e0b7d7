/*
 * Passes only NewDueDateFilterSelection actions on to the wrapped collector; any other value, null
 * included, is dropped without being emitted.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class NewDueDateFilterSelectionCollector(
    internal val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.NewDueDateFilterSelection) {
            collector.emit(value)
        }
    }
}
