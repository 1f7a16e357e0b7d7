/*
 * Forwards a value to the downstream collector only when it is a
 * ComposeTaskAction.FetchTaskDetail; every other value, including null, is dropped.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilter6Collector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeTaskAction.FetchTaskDetail) {
            downstream.emit(value)
        }
    }
}
