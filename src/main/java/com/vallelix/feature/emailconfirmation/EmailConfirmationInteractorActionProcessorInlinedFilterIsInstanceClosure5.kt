package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the LoadNetworkProfile actions of the wrapped flow.
class EmailConfirmationInteractorActionProcessorInlinedFilterIsInstanceClosure5(private val flow: Flow<*>) : Flow<EmailConfirmationAction.LoadNetworkProfile> {

    /**
     * Each collect call collects the wrapped flow again, and only LoadNetworkProfile values reach
     * the collector.
     */
    override suspend fun collect(collector: FlowCollector<EmailConfirmationAction.LoadNetworkProfile>) {
        flow.collect(LoadNetworkProfileFilterCollector(collector))
    }
}
