/*
 * Wraps each news list it receives, empty lists included, in a NewsLoaded result and passes that
 * result to the downstream collector.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.domain.NewsModel
import kotlinx.coroutines.flow.FlowCollector

class NewsLoadedCollector(
    private val collector: FlowCollector<NewsListResult.NewsLoaded>
) : FlowCollector<List<NewsModel>> {
    override suspend fun emit(value: List<NewsModel>) {
        collector.emit(NewsListResult.NewsLoaded(value))
    }
}
