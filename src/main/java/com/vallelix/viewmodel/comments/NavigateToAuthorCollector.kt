/*
 * Forwards only navigate-to-author actions to the wrapped collector; any other value, null
 * included, is dropped.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class NavigateToAuthorCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is CommentsListAction.NavigateToAuthor) {
            collector.emit(value)
        }
    }
}
