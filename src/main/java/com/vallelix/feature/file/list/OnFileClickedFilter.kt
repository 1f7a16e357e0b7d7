/*
 * Forwards only OnFileClicked actions to the wrapped collector and drops every other value, null
 * included.
 */
package com.vallelix.feature.file.list

import kotlinx.coroutines.flow.FlowCollector

class OnFileClickedFilter(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(action: Any?) {
        if (action is FilesListAction.OnFileClicked) {
            collector.emit(action)
        }
    }
}
