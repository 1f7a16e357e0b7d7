/*
 * Handles an OpenFilters action by emitting the OpenFilters result once, and it never reads the
 * action's contents.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure7 :
    suspend (FlowCollector<NewsListResult>, NewsListAction.OpenFilters) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NewsListResult>,
        action: NewsListAction.OpenFilters,
    ) {
        // Every call emits the same OpenFilters value, whatever action arrived.
        collector.emitAll(flowOf(NewsListResult.OpenFilters))
    }
}
