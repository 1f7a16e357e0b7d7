/*
 * Wraps a downstream collector and forwards only TasksAction.ShowCompletedTasks values, dropping
 * every other value, null included.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance4Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        if (value is TasksAction.ShowCompletedTasks)
            this.collector.emit(value)

    }
}
