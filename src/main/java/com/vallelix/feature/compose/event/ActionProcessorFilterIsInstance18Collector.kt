/*
 * Forwards only HeaderImageAction values, subtypes included, to the downstream collector.
 */
package com.vallelix.feature.compose.event

import com.vallelix.feature.header.HeaderImageAction
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance18Collector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(
        value: Any?
    ) {
        // Other values, null included, are dropped; matches suspend until downstream has handled
        // them.
        if (value is HeaderImageAction) {
            return downstream.emit(
                value
            )
        }
    }
}
