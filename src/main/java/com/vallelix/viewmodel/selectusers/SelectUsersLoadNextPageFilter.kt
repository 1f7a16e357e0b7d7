/*
 * Passes LoadNextPage actions on to the wrapped collector and drops every other value.
 */
package com.vallelix.viewmodel.selectusers

import kotlinx.coroutines.flow.FlowCollector

class SelectUsersLoadNextPageFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SelectUsersAction.LoadNextPage) {
            collector.emit(value)
        }
    }
}
