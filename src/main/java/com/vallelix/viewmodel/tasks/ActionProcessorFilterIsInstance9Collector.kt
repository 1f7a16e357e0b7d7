/*
 * Wraps a downstream collector and forwards only TasksAction.UpdateStatus values, dropping every
 * other value, null included.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance9Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        if (value is TasksAction.UpdateStatus)
            this.collector.emit(value)

    }
}
