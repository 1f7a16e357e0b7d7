/*
 * Wraps a flow so that each collection routes upstream values through
 * ActionProcessorFilterCollector, so only NavigationNext values reach the caller's collector.
 */
package com.vallelix.feature.selectnetwork

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectNetworkInteractorActionProcessorInlinedFilterIsInstanceClosure4(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ActionProcessorFilterCollector(collector))
    }
}
