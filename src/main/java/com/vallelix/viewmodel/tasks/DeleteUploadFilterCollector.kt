/*
 * Passes ComposeTaskAction.DeleteUpload values on to the wrapped collector and silently drops
 * every other value.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class DeleteUploadFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Matching values are emitted unchanged.
        if (value is ComposeTaskAction.DeleteUpload) collector.emit(value)
    }
}
