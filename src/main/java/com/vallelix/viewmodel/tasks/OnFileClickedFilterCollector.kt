/*
 * Forwards only OnFileClicked actions to the wrapped collector; every other value, null included,
 * is silently dropped.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

class OnFileClickedFilterCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is TasksDetailAction.OnFileClicked) {
            downstream.emit(value)
        }
    }
}
