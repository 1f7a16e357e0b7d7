/*
 * Adapts a collector of TranslateComment actions so it can be handed any CommentsListAction.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class TranslateCommentFilter(
    private val collector: FlowCollector<CommentsListAction.TranslateComment>
) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction) {
        // Only that subtype is forwarded; every other action is dropped silently.
        if (value is CommentsListAction.TranslateComment) collector.emit(value)
    }
}
