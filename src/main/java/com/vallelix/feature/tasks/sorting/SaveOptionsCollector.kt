/*
 * Relays SaveOptions values to the wrapped action collector and discards any other value it
 * receives, null included.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class SaveOptionsCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.SaveOptions) collector.emit(value)
    }
}
