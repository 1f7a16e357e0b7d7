package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure of the validation flow into an error result.
internal class EmailConfirmationInteractorValidateEmailConfirmationClosure2 :
    suspend (FlowCollector<EmailConfirmationResult>, Throwable) -> Unit {

    /**
     * Emits one Error result wrapping the throwable, so a failed validation reaches downstream as
     * a value.
     */
    override suspend fun invoke(collector: FlowCollector<EmailConfirmationResult>, throwable: Throwable) =
        collector.emit(EmailConfirmationResult.Error(throwable))
}
