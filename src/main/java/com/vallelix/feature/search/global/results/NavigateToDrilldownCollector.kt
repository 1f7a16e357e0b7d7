/*
 * Passes NavigateToDrilldown actions to the wrapped collector; every other value, null included,
 * is silently dropped.
 */
package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector

class NavigateToDrilldownCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as? GlobalSearchResultsAction.NavigateToDrilldown)?.let { collector.emit(it) }
    }
}
