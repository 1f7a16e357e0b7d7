/*
 * Acts as the error handler of the news fetch: for a failure, it sends two results to the
 * collector in a fixed order.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

// Stops the loading indicator before reporting the failure.
internal class NewsListInteractorFetchNewsClosure2 :
    suspend (FlowCollector<NewsListResult>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NewsListResult>,
        error: Throwable
    ) {
        // Consumers see loading switched off before the Error result arrives.
        collector.emit(NewsListResult.IsLoadingStateUpdated(false))
        collector.emit(NewsListResult.Error(error))
    }
}
