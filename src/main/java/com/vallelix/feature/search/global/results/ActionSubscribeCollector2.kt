/*
 * Forwards only Subscribe actions from an action stream to the wrapped collector and drops every
 * other action type.
 */
package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector

private class ActionSubscribeCollector2(
    private val collector: FlowCollector<GlobalSearchResultsAction>
) : FlowCollector<GlobalSearchResultsAction> {
    override suspend fun emit(value: GlobalSearchResultsAction) {
        if (value is GlobalSearchResultsAction.Subscribe) {
            collector.emit(value)
        }
    }
}
