/*
 * Forwards only ComposeEventActions.LoadUser values to the downstream collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterIsInstance17Collector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(
        value: Any?
    ) {
        // Other values, null included, are dropped; matches suspend until downstream handles them.
        if (value is ComposeEventActions.LoadUser) {
            return downstream.emit(
                value
            )
        }
    }
}
