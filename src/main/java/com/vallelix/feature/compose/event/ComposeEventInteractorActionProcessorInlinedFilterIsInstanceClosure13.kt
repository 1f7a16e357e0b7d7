/*
 * Narrows a nullable, untyped flow to its SaveLocation actions by wrapping each caller's collector
 * in the matching type filter.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorActionProcessorInlinedFilterIsInstanceClosure13(private val upstream: Flow<Any?>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        val collector2 = ActionProcessorFilterIsInstance13Collector(collector)
        // Returns only when upstream completes, and any upstream failure reaches the caller
        // unchanged.
        return upstream.collect(collector2)
    }

}
