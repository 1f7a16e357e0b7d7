/*
 * Presents an untyped upstream flow as a flow of TermsChecked actions, checking each value as the
 * upstream emits it.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure5(
    private val upstream: Flow<*>
) : Flow<ActivateAccountAction.TermsChecked> {
    override suspend fun collect(collector: FlowCollector<ActivateAccountAction.TermsChecked>) {
        // Suspends until the upstream finishes, and its errors and cancellation pass through
        // unchanged.
        upstream.collect(
            ActivateAccountInteractorActionProcessorFilter5Collector(collector))
    }
}
