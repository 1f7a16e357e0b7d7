/*
 * Forwards only PrivacyChecked actions to the downstream collector and silently drops every other
 * value, null included.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorFilter6Collector(
    private val downstream: FlowCollector<ActivateAccountAction.PrivacyChecked>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ActivateAccountAction.PrivacyChecked) {
            downstream.emit(value)
        }
    }
}
