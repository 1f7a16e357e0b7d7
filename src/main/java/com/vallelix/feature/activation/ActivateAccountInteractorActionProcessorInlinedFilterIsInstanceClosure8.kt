/*
 * Presents an untyped upstream flow as a flow of ActivateAccountClicked actions, checking each
 * value as the upstream emits it.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure8(
    private val upstream: Flow<*>
) : Flow<ActivateAccountAction.ActivateAccountClicked> {
    override suspend fun collect(collector: FlowCollector<ActivateAccountAction.ActivateAccountClicked>) {
        // Suspends until the upstream finishes, and its errors and cancellation pass through
        // unchanged.
        upstream.collect(
            ActivateAccountInteractorActionProcessorFilter8Collector(collector))
    }
}
