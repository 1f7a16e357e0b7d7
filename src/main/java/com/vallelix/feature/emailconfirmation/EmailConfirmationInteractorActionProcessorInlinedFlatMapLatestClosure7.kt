/*
 * Forwards each ValidateEmailConfirmation action to the held interactor's
 * validateEmailConfirmation flow and re-emits that flow's results into the collector.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards a ValidateEmailConfirmation action to the interactor's validation flow.
class EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure7(
    private val interactor: EmailConfirmationInteractor
) : suspend (FlowCollector<EmailConfirmationResult>, EmailConfirmationAction.ValidateEmailConfirmation) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<EmailConfirmationResult>,
        action: EmailConfirmationAction.ValidateEmailConfirmation
    ) {
        // The action is not passed on because validateEmailConfirmation takes no arguments, so
        // nothing carried by the action reaches the validation.
        collector.emitAll(
            interactor.validateEmailConfirmation()
        )
    }
}
