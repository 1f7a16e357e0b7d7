/*
 * Passes PreselectUsers actions on to the wrapped collector and drops every other value.
 */
package com.vallelix.viewmodel.selectusers

import kotlinx.coroutines.flow.FlowCollector

class SelectUsersPreselectFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SelectUsersAction.PreselectUsers) {
            collector.emit(value)
        }
    }
}
