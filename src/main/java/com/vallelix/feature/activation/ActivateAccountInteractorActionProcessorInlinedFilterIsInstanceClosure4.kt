/*
 * Presents an untyped upstream flow as a flow of ConfirmPasswordChanged actions, checking each
 * value as the upstream emits it.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure4(
    private val upstream: Flow<*>
) : Flow<ActivateAccountAction.ConfirmPasswordChanged> {
    override suspend fun collect(collector: FlowCollector<ActivateAccountAction.ConfirmPasswordChanged>) {
        // Suspends until the upstream finishes, and its errors and cancellation pass through
        // unchanged.
        upstream.collect(
            ActivateAccountInteractorActionProcessorFilter4Collector(collector))
    }
}
