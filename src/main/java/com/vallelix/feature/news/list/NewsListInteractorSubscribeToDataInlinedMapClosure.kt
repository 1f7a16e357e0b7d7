/*
 * Exposes a flow of news lists as a flow of NewsLoaded results, and the work runs lazily on each
 * call to collect.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.Flow
import com.vallelix.module.data.model.domain.NewsModel
import kotlinx.coroutines.flow.FlowCollector

// Wraps each upstream list into a NewsLoaded result.
class NewsListInteractorSubscribeToDataInlinedMapClosure(
    private val flow: Flow<List<NewsModel>>
) : Flow<NewsListResult.NewsLoaded> {
    override suspend fun collect(
        collector: FlowCollector<NewsListResult.NewsLoaded>
    ) {
        // Each call collects the source again through NewsLoadedCollector, and source errors reach
        // the caller.
        flow.collect(NewsLoadedCollector(collector))
    }
}
