/*
 * Passes on only Load actions from an untyped stream to the wrapped collector and drops all other
 * values.
 */
package com.vallelix.feature.search.global.drilldown

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorLoadCollector(
    private val collector: FlowCollector<GlobalSearchDrilldownAction.Load>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value fails this check and is dropped.
        if (value is GlobalSearchDrilldownAction.Load) {
            collector.emit(value)
        }
    }
}
