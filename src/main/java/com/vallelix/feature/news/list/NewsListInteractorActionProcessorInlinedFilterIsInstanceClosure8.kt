/*
 * Wraps an upstream flow and, on each collection, forwards only OpenFilters actions to the
 * downstream collector, dropping every other value.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the [NewsListAction.OpenFilters] actions of the upstream flow. */
class NewsListInteractorActionProcessorInlinedFilterIsInstanceClosure8(
    private val flow: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each downstream collection collects the upstream again, so a cold source restarts.
        flow.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                if (value is NewsListAction.OpenFilters) {
                    collector.emit(value)
                }
            }
        })
    }
}
