/*
 * Collector filter that forwards subscribe actions and silently drops every other action kind.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only subscribe actions. */
class SubscribeActionFilter(
    private val downstream: FlowCollector<MoreMenuAction>
) : FlowCollector<MoreMenuAction> {
    override suspend fun emit(value: MoreMenuAction) {
        // Passed actions keep their order, and other values are discarded without error.
        if (value is MoreMenuAction.Subscribe) {
            downstream.emit(value)
        }
    }
}
