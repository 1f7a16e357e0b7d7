/*
 * Narrows an untyped stream to LoadMore actions and forwards each match to the wrapped collector.
 */
package com.vallelix.feature.search.global.drilldown

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorLoadMoreCollector(
    private val collector: FlowCollector<GlobalSearchDrilldownAction.LoadMore>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every other value, null included, is ignored.
        if (value is GlobalSearchDrilldownAction.LoadMore) {
            collector.emit(value)
        }
    }
}
