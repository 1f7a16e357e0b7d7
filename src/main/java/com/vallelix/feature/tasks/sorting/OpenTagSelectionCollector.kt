/*
 * Forwards only OpenTagSelection actions to the wrapped collector, ignoring every other value so
 * downstream code sees just that action type.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class OpenTagSelectionCollector(
    internal val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.OpenTagSelection) {
            collector.emit(value)
        }
    }
}
