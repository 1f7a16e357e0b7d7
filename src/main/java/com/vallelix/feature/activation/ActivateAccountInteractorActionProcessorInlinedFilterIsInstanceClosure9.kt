/*
 * Narrows an untyped upstream Flow to a typed Flow by testing each element's type as it is
 * collected.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter out everything except for [ActivateAccountAction.SubmitData] action
 */
class ActivateAccountInteractorActionProcessorInlinedFilterIsInstanceClosure9(
    private val upstream: Flow<*>,
) : Flow<ActivateAccountAction.SubmitData> {
    override suspend fun collect(collector: FlowCollector<ActivateAccountAction.SubmitData>) {
        // This is cold: each collect re-collects upstream, and nulls or elements of any other type
        // fail the is check and are dropped silently.
        upstream.collect { action ->
            if (action is ActivateAccountAction.SubmitData) collector.emit(action)
        }
    }
}
