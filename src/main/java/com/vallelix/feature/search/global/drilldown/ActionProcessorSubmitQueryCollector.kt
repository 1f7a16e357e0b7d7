/*
 * Filters an untyped stream down to SubmitQuery actions and hands each one to the wrapped
 * collector.
 */
package com.vallelix.feature.search.global.drilldown

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorSubmitQueryCollector(
    private val collector: FlowCollector<GlobalSearchDrilldownAction.SubmitQuery>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Other values, including null, are dropped.
        if (value is GlobalSearchDrilldownAction.SubmitQuery) {
            collector.emit(value)
        }
    }
}
