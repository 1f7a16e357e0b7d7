/*
 * Acts as a suspending function that turns one ValidateEmail action into the interactor's
 * validation results and sends each result to the given collector.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Replaces each ValidateEmail action with the results of validating it.
class EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: EmailConfirmationInteractor
) : suspend (FlowCollector<EmailConfirmationResult>, EmailConfirmationAction.ValidateEmail) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<EmailConfirmationResult>,
        action: EmailConfirmationAction.ValidateEmail
    ) {
        // emitAll suspends until the validation flow completes, so invoke returns only after all
        // its results are emitted.
        collector.emitAll(interactor.validateEmail(action))
    }
}
