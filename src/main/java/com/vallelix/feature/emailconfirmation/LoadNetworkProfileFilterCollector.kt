/*
 * Forwards only LoadNetworkProfile actions to the wrapped collector; for other values and null,
 * emit returns at once without forwarding anything.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector

class LoadNetworkProfileFilterCollector(
    private val collector: FlowCollector<EmailConfirmationAction.LoadNetworkProfile>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is EmailConfirmationAction.LoadNetworkProfile) {
            collector.emit(value)
        }
    }
}
