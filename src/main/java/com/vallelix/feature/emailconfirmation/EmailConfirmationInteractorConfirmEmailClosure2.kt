package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure of the confirm-email flow into an error result.
internal class EmailConfirmationInteractorConfirmEmailClosure2 :
    suspend (FlowCollector<EmailConfirmationResult>, Throwable) -> Unit {

    /**
     * Emits one Error result holding the throwable, so a failure becomes a value and not an
     * exception.
     */
    override suspend fun invoke(collector: FlowCollector<EmailConfirmationResult>, throwable: Throwable) =
        collector.emit(EmailConfirmationResult.Error(throwable))
}
