/*
 * Adapts a collector of OpenComposeComment actions so it can be handed any CommentsListAction.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class OpenComposeCommentFilter(
    private val collector: FlowCollector<CommentsListAction.OpenComposeComment>
) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction) {
        // Only that subtype is forwarded; every other action is dropped without error.
        if (value is CommentsListAction.OpenComposeComment) collector.emit(value)
    }
}
