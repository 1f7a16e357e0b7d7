/*
 * Forwards only values of one action type to the wrapped collector and drops every other value,
 * null included.
 */
package com.vallelix.feature.selectnetwork

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only [SelectNetworkAction.NavigationNext] values. */
class ActionProcessorFilterCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SelectNetworkAction.NavigationNext) {
            downstream.emit(value = value)
        }
    }
}
