/*
 * Wraps each non-null news event type in a NewsUpdated result, one result per event, with nothing
 * buffered, filtered or reordered.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.api.websocket.NewsPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wraps each news event type into a NewsUpdated result
class NewsListInteractorClosure2(
    private val flow: Flow<NewsPayload.EventType>
) : Flow<NewsListResult.NewsUpdated> {
    override suspend fun collect(collector: FlowCollector<NewsListResult.NewsUpdated>) {
        flow.collect(object : FlowCollector<NewsPayload.EventType> {
            override suspend fun emit(value: NewsPayload.EventType) {
                // This emit runs inside the upstream's emit, so a slow downstream collector
                // suspends the update source until the result is handled.
                collector.emit(NewsListResult.NewsUpdated(value))
            }
        })
    }
}
