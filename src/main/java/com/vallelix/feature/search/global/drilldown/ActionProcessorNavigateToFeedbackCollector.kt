/*
 * Forwards only NavigateToFeedback actions from an untyped stream to the wrapped collector,
 * discarding everything else.
 */
package com.vallelix.feature.search.global.drilldown

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorNavigateToFeedbackCollector(
    private val collector: FlowCollector<GlobalSearchDrilldownAction.NavigateToFeedback>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The smart cast lets the typed collector accept it.
        if (value is GlobalSearchDrilldownAction.NavigateToFeedback) {
            collector.emit(value)
        }
    }
}
