/*
 * Narrows a nullable, untyped flow to its SaveTitle actions by wrapping each caller's collector in
 * the matching type filter.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure12(private val upstream: Flow<Any?>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        val collector2 = ActionProcessorFilterIsInstance12Collector(collector)
        // Returns only when upstream completes, and any upstream failure reaches the caller
        // unchanged.
        return upstream.collect(collector2)
    }

}
