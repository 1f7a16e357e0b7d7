/*
 * Ignores the incoming value and emits the single OnNavigateToComposeNews result to the collector,
 * then completes.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Maps a navigate-to-compose-news action to its navigation result. */
class NewsListInteractorActionProcessorInlinedFlatMapLatestClosure4 : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Any input, null included, yields the same result.
        collector.emitAll(flowOf(NewsListResult.OnNavigateToComposeNews))
    }
}
