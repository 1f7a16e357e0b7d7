/*
 * Forwards only LoadOptions values from an untyped flow to the wrapped action collector, silently
 * dropping everything else.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class LoadOptionsCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.LoadOptions) collector.emit(value)
    }
}
