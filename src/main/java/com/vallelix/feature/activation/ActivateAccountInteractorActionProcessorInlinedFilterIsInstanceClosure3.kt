/*
 * Presents an untyped upstream flow as a flow of PasswordChanged actions, checking each value as
 * the upstream emits it.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure3(
    private val upstream: Flow<*>
) : Flow<ActivateAccountAction.PasswordChanged> {
    override suspend fun collect(collector: FlowCollector<ActivateAccountAction.PasswordChanged>) {
        // Suspends until the upstream finishes, and its errors and cancellation pass through
        // unchanged.
        upstream.collect(
            ActivateAccountInteractorActionProcessorFilter3Collector(collector))
    }
}
