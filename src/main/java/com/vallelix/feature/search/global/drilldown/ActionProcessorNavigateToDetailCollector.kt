/*
 * Filters an untyped value stream so that only NavigateToDetail actions reach the wrapped typed
 * collector.
 */
package com.vallelix.feature.search.global.drilldown

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorNavigateToDetailCollector(
    private val collector: FlowCollector<GlobalSearchDrilldownAction.NavigateToDetail>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-matching and null values are dropped.
        if (value is GlobalSearchDrilldownAction.NavigateToDetail) {
            collector.emit(value)
        }
    }
}
