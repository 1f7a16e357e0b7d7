/*
 * Wraps one confirm-password action as a suspend block that emits a single result carrying the
 * re-entered password.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

internal class ActivateAccountInteractorConfirmPasswordChangedClosure(
    private val confirmPasswordChanged: ActivateAccountAction.ConfirmPasswordChanged
) : suspend (FlowCollector<ActivateAccountResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>) {
        // Emits once per invocation and suspends until the collector has taken the result.
        collector.emit(ActivateAccountResult.ConfirmPasswordChanged(confirmPasswordChanged.confirmPassword))
    }
}
