/*
 * Forwards only ActivateAccountClicked actions to the downstream collector and silently drops
 * every other value, null included.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorFilter8Collector(
    private val downstream: FlowCollector<ActivateAccountAction.ActivateAccountClicked>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ActivateAccountAction.ActivateAccountClicked) {
            downstream.emit(value)
        }
    }
}
