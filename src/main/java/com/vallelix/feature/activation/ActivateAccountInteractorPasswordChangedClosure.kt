/*
 * Holds one password action and the interactor, and emits a single result carrying the password
 * alongside the interactor's analysis.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

// Emits the new password together with the interactor's analysis of it.
internal class ActivateAccountInteractorPasswordChangedClosure(
    private val action: ActivateAccountAction.PasswordChanged,
    private val interactor: ActivateAccountInteractor
) : suspend (FlowCollector<ActivateAccountResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>) {
        // analysePassword runs before emit, so if it throws, nothing is emitted and the exception
        // leaves invoke.
        collector.emit(
            ActivateAccountResult.PasswordChanged(
                action.password,
                interactor.analysePassword(action.password)
            )
        )
    }
}
