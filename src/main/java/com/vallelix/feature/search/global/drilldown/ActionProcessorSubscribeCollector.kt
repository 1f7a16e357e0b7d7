/*
 * Forwards only Subscribe actions from an untyped stream to the wrapped typed collector.
 */
package com.vallelix.feature.search.global.drilldown

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorSubscribeCollector(
    private val collector: FlowCollector<GlobalSearchDrilldownAction.Subscribe>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and other action types are ignored.
        if (value is GlobalSearchDrilldownAction.Subscribe) {
            collector.emit(value)
        }
    }
}
