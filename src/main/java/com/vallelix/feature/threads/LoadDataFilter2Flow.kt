/*
 * Filters lazily: each collect call starts its own upstream collection through a new
 * LoadDataFilter2Collector, so nothing runs until collected.
 */
package com.vallelix.feature.threads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// filterIsInstance<CommentThreadAction.LoadData>

class LoadDataFilter2Flow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LoadDataFilter2Collector(collector))
    }
}
