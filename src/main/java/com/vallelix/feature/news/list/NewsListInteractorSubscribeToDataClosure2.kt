/*
 * Converts a failure in the data subscription into one Error result with the same throwable, and
 * it leaves the loading state as it is.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

internal class NewsListInteractorSubscribeToDataClosure2 :
    suspend (FlowCollector<NewsListResult>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NewsListResult>,
        error: Throwable
    ) {
        collector.emit(NewsListResult.Error(error))
    }
}
