/*
 * Handles an InitRecipient action by passing every result from the interactor's initRecipients
 * flow on to the collector.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure8(
    private val interactor: NewsListInteractor
) : suspend (FlowCollector<NewsListResult>, NewsListAction.InitRecipient) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NewsListResult>,
        action: NewsListAction.InitRecipient
    ) {
        // This returns only when that flow completes, and any error it throws is not caught here.
        collector.emitAll(interactor.initRecipients(action))
    }
}
