/*
 * Wraps a typed collector so that only PreviewFile values pass through from a stream of any
 * values.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class PreviewFileFilterCollector(private val collector: FlowCollector<MessageDetailAction.PreviewFile>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any non-matching value, null included, is skipped silently, so nothing downstream sees
        // it.
        if (value is MessageDetailAction.PreviewFile) {
            collector.emit(value)
        }
    }
}
