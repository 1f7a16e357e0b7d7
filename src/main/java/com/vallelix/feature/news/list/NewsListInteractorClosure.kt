/*
 * Adapts a flow of news payloads into a flow of their nullable event types, touching the upstream
 * only when the result is collected.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.api.websocket.NewsPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each received news payload to its event type
class NewsListInteractorClosure(
    private val flow: Flow<NewsPayload>
) : Flow<NewsPayload.EventType?> {
    override suspend fun collect(collector: FlowCollector<NewsPayload.EventType?>) {
        flow.collect(object : FlowCollector<NewsPayload> {
            override suspend fun emit(value: NewsPayload) {
                // The value may be null; subscribeToRealTimeNewsAlerts removes nulls with
                // filterNotNull.
                collector.emit(value.eventType)
            }
        })
    }
}
