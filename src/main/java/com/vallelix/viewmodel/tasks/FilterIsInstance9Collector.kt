package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

// Passes only UploadFile actions on to the downstream collector.
class FilterIsInstance9Collector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * Anything else, including null, is dropped silently, so the downstream collector never sees
     * it.
     */
    override suspend fun emit(value: Any?) {
        if (value is ComposeTaskAction.UploadFile) {
            downstream.emit(value)
        }
    }
}
