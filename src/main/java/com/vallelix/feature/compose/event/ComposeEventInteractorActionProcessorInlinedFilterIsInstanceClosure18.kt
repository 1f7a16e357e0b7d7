/*
 * Narrows an untyped upstream flow to HeaderImageAction values, keeping their upstream order.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure18(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(
        collector: FlowCollector<Any?>
    ) {
        // Each collect re-collects upstream through the filtering collector.
        return upstream.collect(ActionProcessorFilterIsInstance18Collector(collector))
    }
}
