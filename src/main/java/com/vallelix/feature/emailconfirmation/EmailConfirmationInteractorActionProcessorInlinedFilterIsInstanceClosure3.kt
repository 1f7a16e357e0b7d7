package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the GoToTimeLine actions of the wrapped flow.
class EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure3(private val flow: Flow<*>) : Flow<EmailConfirmationAction.GoToTimeLine> {

    /**
     * Each collect call collects the wrapped flow again, and only GoToTimeLine values reach the
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<EmailConfirmationAction.GoToTimeLine>) {
        flow.collect(GoToTimeLineFilterCollector(collector))
    }
}
