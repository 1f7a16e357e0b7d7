/*
 * Wraps a downstream collector and forwards only TasksAction.LoadOtherTasksData values, dropping
 * every other value, null included.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance3Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        if (value is TasksAction.LoadOtherTasksData)
            this.collector.emit(value)

    }
}
