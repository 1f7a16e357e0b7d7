/*
 * Forwards only ConfirmPasswordChanged actions to the downstream collector and silently drops
 * every other value, null included.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorFilter4Collector(
    private val downstream: FlowCollector<ActivateAccountAction.ConfirmPasswordChanged>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ActivateAccountAction.ConfirmPasswordChanged) {
            downstream.emit(value)
        }
    }
}
