/*
 * Filters an untyped stream down to RefreshMenu values for the flow that narrows actions to that
 * type.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector

// Filter FlowCollector for RefreshMenu actions
class RefreshMenuFilterCollector(
    private val collector: FlowCollector<MoreMenuAction.RefreshMenu>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Each matching value is emitted once, in the order received.
        if (value is MoreMenuAction.RefreshMenu) {
            collector.emit(value)
        }
    }
}
