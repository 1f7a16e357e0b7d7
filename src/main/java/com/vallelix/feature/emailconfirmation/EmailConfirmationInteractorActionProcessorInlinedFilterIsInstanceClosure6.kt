package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the ConfirmEmailClicked actions of the wrapped flow.
class EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure6(private val flow: Flow<*>) : Flow<EmailConfirmationAction.ConfirmEmailClicked> {

    /**
     * Each collect call collects the wrapped flow again, and only ConfirmEmailClicked values reach
     * the collector.
     */
    override suspend fun collect(collector: FlowCollector<EmailConfirmationAction.ConfirmEmailClicked>) {
        flow.collect(ConfirmEmailClickedFilterCollector(collector))
    }
}
