/*
 * Handles each preference value by requesting the CREATED duplicate-update flow for that value,
 * dropping null items from the wrapped flow, wrapping it once more and forwarding its items to the
 * downstream collector.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.api.websocket.NewsPayload
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

class NewsListInteractorSubscribeToRealTimeNewsAlertsInlinedFlatMapLatestClosure(
    private val interactor: NewsListInteractor
) : suspend (FlowCollector<NewsListResult>, String) -> Unit {

    override suspend fun invoke(collector: FlowCollector<NewsListResult>, preferenceValue: String) {
        val newsDuplicateUpdateFlow =
            interactor.newsUpdateUseCase.getNewsDuplicateUpdateFlow(preferenceValue, NewsPayload.Event.CREATED)
        val flow = NewsListInteractorClosure(newsDuplicateUpdateFlow).filterNotNull()
        val alertsFlow = NewsListInteractorClosure2(flow)
        // emitAll suspends here until the alerts flow completes or the collection is cancelled.
        collector.emitAll(alertsFlow)
    }
}
