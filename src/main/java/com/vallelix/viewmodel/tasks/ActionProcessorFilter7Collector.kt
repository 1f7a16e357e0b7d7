/*
 * Forwards a value to the downstream collector only when it is a ComposeTaskAction.FetchUser;
 * every other value, including null, is dropped.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilter7Collector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ComposeTaskAction.FetchUser) {
            downstream.emit(value)
        }
    }
}
