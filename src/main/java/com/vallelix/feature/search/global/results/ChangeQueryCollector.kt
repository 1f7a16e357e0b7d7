/*
 * Forwards only ChangeQuery actions to the wrapped collector; any other value, including null, is
 * dropped.
 */
package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector

class ChangeQueryCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as? GlobalSearchResultsAction.ChangeQuery)?.let { collector.emit(it) }
    }
}
