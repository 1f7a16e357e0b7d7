package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the ConfirmEmail actions of the wrapped flow.
class EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure4(private val flow: Flow<*>) : Flow<EmailConfirmationAction.ConfirmEmail> {

    /**
     * Each collect call collects the wrapped flow again, and only ConfirmEmail values reach the
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<EmailConfirmationAction.ConfirmEmail>) {
        flow.collect(ConfirmEmailFilterCollector(collector))
    }
}
