/*
 * Casts the incoming value to NavigateToEditNews and emits one OnNavigateToEditNews result
 * carrying that action's newsEid to the collector.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Maps a navigate-to-edit-news action to its navigation result. */
class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure5 : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // A null or differently typed value throws here before anything is emitted.
        val action = value as NewsListAction.NavigateToEditNews
        collector.emitAll(
            flowOf(
                NewsListResult.OnNavigateToEditNews(action.newsEid)
            )
        )
    }
}
