/*
 * Forwards only SubmitQuery actions from an action stream to the wrapped collector and drops every
 * other action type.
 */
package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector

private class ActionSubmitQueryCollector(
    private val collector: FlowCollector<GlobalSearchResultsAction>
) : FlowCollector<GlobalSearchResultsAction> {
    override suspend fun emit(value: GlobalSearchResultsAction) {
        if (value is GlobalSearchResultsAction.SubmitQuery) {
            collector.emit(value)
        }
    }
}
