package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each emitted list, including an empty one, in a NewsLoaded result.
 */
class NewsLoadedCollector(
    private val collector: FlowCollector<NewsListResult.NewsLoaded>
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        collector.emit(NewsListResult.NewsLoaded(value))
    }
}
