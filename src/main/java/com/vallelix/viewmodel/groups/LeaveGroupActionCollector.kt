package com.vallelix.viewmodel.groups

import kotlinx.coroutines.flow.FlowCollector

// Passes on only LeaveGroup actions to the wrapped collector.
class LeaveGroupActionCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    /**
     * Any other value is dropped silently, so the wrapped collector sees only LeaveGroup actions.
     */
    override suspend fun emit(value: Any?) {
        if (value is GroupsListAction.LeaveGroup) {
            collector.emit(value)
        }
    }
}
