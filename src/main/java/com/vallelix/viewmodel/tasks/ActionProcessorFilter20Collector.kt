/*
 * Forwards a value to the downstream collector only when it is a ComposeTaskAction.Init; every
 * other value, including null, is dropped.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilter20Collector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeTaskAction.Init) {
            downstream.emit(value)
        }
    }
}
