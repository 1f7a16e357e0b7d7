/*
 * Filters an untyped flow to SubscribeToOptions actions, forwarding each to the wrapped collector
 * and silently ignoring all other values.
 */
package com.vallelix.feature.tasks.sorting

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToOptionsCollector(private val collector: FlowCollector<TaskSortAndFilterAction>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is TaskSortAndFilterAction.SubscribeToOptions) collector.emit(value)
    }
}
