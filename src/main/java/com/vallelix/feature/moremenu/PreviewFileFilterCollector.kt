/*
 * Passes PreviewFile values through to a typed downstream collector and drops every other value
 * without error.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector

// Filter FlowCollector for PreviewFile actions
class PreviewFileFilterCollector(
    private val collector: FlowCollector<MoreMenuAction.PreviewFile>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Emission suspends here, so upstream waits until downstream has handled the value.
        if (value is MoreMenuAction.PreviewFile) {
            collector.emit(value)
        }
    }
}
