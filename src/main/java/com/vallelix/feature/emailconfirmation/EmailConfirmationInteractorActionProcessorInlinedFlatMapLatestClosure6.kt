/*
 * Answers a ConfirmEmailClicked action with a single OnConfirmEmailClicked result that carries the
 * action's email unchanged. This class calls no interactor and does no validation.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Maps a ConfirmEmailClicked action to a result carrying the entered e-mail.
class EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure6 :
    suspend (FlowCollector<EmailConfirmationResult>, EmailConfirmationAction.ConfirmEmailClicked) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<EmailConfirmationResult>,
        action: EmailConfirmationAction.ConfirmEmailClicked
    ) {
        // Nothing here checks the email, so an empty or malformed value is emitted exactly as it
        // was given.
        collector.emitAll(
            flowOf(
                EmailConfirmationResult.OnConfirmEmailClicked(action.email)
            )
        )
    }
}
