/*
 * Adapts the interactor's submit flow to a block taking a collector and an untyped value, relaying
 * every submit result.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards every result of submitting the given data to the collector.
class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure9(
    private val interactor: ActivateAccountInteractor
) : suspend (FlowCollector<ActivateAccountResult>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>, data: Any?) {
        // Suspends until the submitData flow completes; data must be a SubmitData action, so any
        // other value, including null, throws at the cast.
        collector.emitAll(
            interactor.submitData(data as ActivateAccountAction.SubmitData)
        )
    }
}
