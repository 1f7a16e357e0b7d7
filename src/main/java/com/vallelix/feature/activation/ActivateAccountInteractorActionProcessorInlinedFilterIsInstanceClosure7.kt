/*
 * Presents an untyped upstream flow as a flow of InitData actions, checking each value as the
 * upstream emits it.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure7(
    private val upstream: Flow<*>
) : Flow<ActivateAccountAction.InitData> {
    override suspend fun collect(collector: FlowCollector<ActivateAccountAction.InitData>) {
        // Suspends until the upstream finishes, and its errors and cancellation pass through
        // unchanged.
        upstream.collect(
            ActivateAccountInteractorActionProcessorFilter7Collector(collector))
    }
}
