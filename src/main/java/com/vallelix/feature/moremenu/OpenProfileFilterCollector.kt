/*
 * Forwards only OpenProfileScreen values from an untyped stream to a typed downstream collector,
 * silently skipping the rest.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.FlowCollector

// Filter FlowCollector for OpenProfileScreen actions
class OpenProfileFilterCollector(
    private val collector: FlowCollector<MoreMenuAction.OpenProfileScreen>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The smart cast after this check lets the value pass as OpenProfileScreen.
        if (value is MoreMenuAction.OpenProfileScreen) {
            collector.emit(value)
        }
    }
}
