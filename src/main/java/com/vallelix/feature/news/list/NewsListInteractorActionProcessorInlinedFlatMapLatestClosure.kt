package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Maps a subscribe-news-alert action to the real-time news alert flow. */
class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: NewsListInteractor
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The value is ignored, so every action starts the same alert subscription. The call
        // suspends until that flow completes.
        collector.emitAll(interactor.subscribeToRealTimeNewsAlerts())
    }
}
