/*
 * Given a PasswordChanged action, collects interactor.passwordChanged for it and re-emits each
 * ActivateAccountResult downstream in order, as a suspend function.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActivateAccountInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: ActivateAccountInteractor,
) : suspend (FlowCollector<ActivateAccountResult>, ActivateAccountAction.PasswordChanged) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<ActivateAccountResult>,
        changed: ActivateAccountAction.PasswordChanged,
    ) {
        // Exceptions thrown by the inner flow propagate out of invoke.
        collector.emitAll(interactor.passwordChanged(changed))
    }
}
