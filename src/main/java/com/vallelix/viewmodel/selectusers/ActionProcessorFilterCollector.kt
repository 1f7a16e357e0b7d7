/*
 * Wraps a collector so that only SelectUsersAction.ToggleSelection values are passed on and every
 * other value is dropped.
 */
package com.vallelix.viewmodel.selectusers

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SelectUsersAction.ToggleSelection) {
            collector.emit(value)
        }
    }
}
