/*
 * Bridges a ConfirmEmail action to the held interactor. Each call passes the action to
 * confirmEmail and re-emits every result of the returned flow into the given collector.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards a ConfirmEmail action to the interactor's confirmEmail flow.
class EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: EmailConfirmationInteractor
) : suspend (FlowCollector<EmailConfirmationResult>, EmailConfirmationAction.ConfirmEmail) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<EmailConfirmationResult>,
        action: EmailConfirmationAction.ConfirmEmail
    ) {
        // This suspends until the interactor's flow completes, and any exception that flow throws
        // propagates to the caller.
        collector.emitAll(
            interactor.confirmEmail(action)
        )
    }
}
