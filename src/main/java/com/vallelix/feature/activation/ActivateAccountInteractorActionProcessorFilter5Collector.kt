/*
 * Forwards only TermsChecked actions to the downstream collector and silently drops every other
 * value, null included.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorFilter5Collector(
    private val downstream: FlowCollector<ActivateAccountAction.TermsChecked>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ActivateAccountAction.TermsChecked) {
            downstream.emit(value)
        }
    }
}
