/*
 * Exposes its upstream as a Flow of only LoadNews actions.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorActionProcessorInlinedFilterIsInstanceClosure(private val upstream: Flow<*>) :
    Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call wraps the caller's collector anew and collects the whole upstream
        // through it.
        return upstream.collect(ComposeNewsInteractorActionProcessorFilterIsInstance1Collector(collector))
    }
}
