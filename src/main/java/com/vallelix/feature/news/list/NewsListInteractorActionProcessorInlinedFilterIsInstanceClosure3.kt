/*
 * Wraps an upstream flow, and each collect call collects upstream anew through FetchNewsCollector,
 * so only FetchNews actions reach the collector.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class NewsListInteractorActionProcessorInlinedFilterIsInstanceClosure3(
    private val upstream: Flow<Any>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(FetchNewsCollector(collector))
    }
}
