/*
 * Forwards only InitData actions to the downstream collector and silently drops every other value,
 * null included.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

class ActivateAccountInteractorActionProcessorFilter7Collector(
    private val downstream: FlowCollector<ActivateAccountAction.InitData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ActivateAccountAction.InitData) {
            downstream.emit(value)
        }
    }
}
