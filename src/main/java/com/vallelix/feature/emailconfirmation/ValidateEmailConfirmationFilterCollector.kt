/*
 * Lets the ValidateEmailConfirmation flow wrapper narrow an untyped stream by passing on only that
 * action type and discarding the rest, null included.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector

class ValidateEmailConfirmationFilterCollector(
    private val collector: FlowCollector<EmailConfirmationAction.ValidateEmailConfirmation>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is EmailConfirmationAction.ValidateEmailConfirmation) {
            collector.emit(value)
        }
    }
}
