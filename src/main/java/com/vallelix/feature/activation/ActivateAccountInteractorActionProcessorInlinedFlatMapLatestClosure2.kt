/*
 * Relays the interactor's lastNameChanged result flow for one LastNameChanged action into the
 * supplied collector, suspending until that flow finishes.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: ActivateAccountInteractor,
) : suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.LastNameChanged) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        changed: ActivateAccountAction.LastNameChanged,
    ) {
        // Cancelling the calling coroutine stops this relay too.
        collector.emitAll(interactor.lastNameChanged(changed))
    }
}
