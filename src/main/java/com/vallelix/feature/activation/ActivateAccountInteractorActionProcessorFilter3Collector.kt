/*
 * Forwards only PasswordChanged actions to the downstream collector and silently drops every other
 * value, null included.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorFilter3Collector(
    private val downstream: FlowCollector<ActivateAccountAction.PasswordChanged>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ActivateAccountAction.PasswordChanged) {
            downstream.emit(value)
        }
    }
}
