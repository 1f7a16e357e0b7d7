/*
 * Turns a flow of any element type into a typed flow of ValidateEmailConfirmation actions by
 * collecting it through a filtering collector.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the ValidateEmailConfirmation actions of the wrapped flow.
class EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure7(private val flow: Flow<*>) : Flow<EmailConfirmationAction.ValidateEmailConfirmation> {

    override suspend fun collect(collector: FlowCollector<EmailConfirmationAction.ValidateEmailConfirmation>) {
        // Each collect call starts a fresh collection of the wrapped flow, with its own filter
        // around the caller's collector.
        flow.collect(ValidateEmailConfirmationFilterCollector(collector))
    }
}
