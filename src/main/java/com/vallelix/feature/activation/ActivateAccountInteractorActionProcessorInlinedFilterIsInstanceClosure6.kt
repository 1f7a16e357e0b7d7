/*
 * Presents an untyped upstream flow as a flow of PrivacyChecked actions, checking each value as
 * the upstream emits it.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure6(
    private val upstream: Flow<*>
) : Flow<ActivateAccountAction.PrivacyChecked> {
    override suspend fun collect(collector: FlowCollector<ActivateAccountAction.PrivacyChecked>) {
        // Suspends until the upstream finishes, and its errors and cancellation pass through
        // unchanged.
        upstream.collect(
            ActivateAccountInteractorActionProcessorFilter6Collector(collector))
    }
}
