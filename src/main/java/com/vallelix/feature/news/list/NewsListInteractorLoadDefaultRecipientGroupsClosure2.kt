/*
 * Turns a failure in loading the default recipient groups into one Error result, and unlike the
 * news fetch handler it does not update the loading state.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

internal class NewsListInteractorLoadDefaultRecipientGroupsClosure2 :
    suspend (FlowCollector<NewsListResult>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NewsListResult>,
        error: Throwable
    ) {
        collector.emit(NewsListResult.Error(error))
    }
}
