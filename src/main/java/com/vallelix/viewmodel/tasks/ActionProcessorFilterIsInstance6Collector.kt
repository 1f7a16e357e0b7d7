/*
 * Wraps a downstream collector and forwards only TasksAction.SubscribeToData values, dropping
 * every other value, null included.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance6Collector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        if (value is TasksAction.SubscribeToData)
            this.collector.emit(value)

    }
}
