/*
 * Handles a SelectFilter action by emitting one OnFilterSelected result that carries the action's
 * filter state unchanged.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure6 :
    suspend (FlowCollector<NewsListResult>, NewsListAction.SelectFilter) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NewsListResult>,
        action: NewsListAction.SelectFilter
    ) {
        // The flow has a single element, so each action yields exactly one result before this
        // returns.
        collector.emitAll(flowOf(NewsListResult.OnFilterSelected(action.filterState)))
    }
}
