/*
 * Reports a failure in recipient initialisation as one Error result with the original throwable,
 * and it leaves the loading state unchanged.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

internal class NewsListInteractorInitRecipientsClosure :
    suspend (FlowCollector<NewsListResult>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NewsListResult>,
        error: Throwable
    ) {
        collector.emit(NewsListResult.Error(error))
    }
}
