/*
 * Narrows an untyped upstream flow to ComposeEventActions.SaveHeaderBackground values, keeping
 * their upstream order.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure16(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(
        collector: FlowCollector<Any?>
    ) {
        // Each collect re-collects upstream through the filtering collector.
        return upstream.collect(ActionProcessorFilterIsInstance16Collector(collector))
    }
}
