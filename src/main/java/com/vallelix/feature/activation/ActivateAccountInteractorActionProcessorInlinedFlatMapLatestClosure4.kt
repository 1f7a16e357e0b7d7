/*
 * Suspend function object for ConfirmPasswordChanged actions that delegates to
 * interactor.confirmPasswordChanged and pipes each resulting ActivateAccountResult to the
 * collector.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: ActivateAccountInteractor,
) : suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.ConfirmPasswordChanged) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        changed: ActivateAccountAction.ConfirmPasswordChanged,
    ) {
        // This suspends until the interactor's flow completes, so the collector sees results in
        // emission order.
        collector.emitAll(interactor.confirmPasswordChanged(changed))
    }
}
