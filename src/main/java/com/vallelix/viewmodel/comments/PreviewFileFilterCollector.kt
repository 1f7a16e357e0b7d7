/*
 * Forwards only PreviewFile actions from a comment-list action stream to a downstream collector
 * typed for that action.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class PreviewFileFilterCollector(private val downstream: FlowCollector<CommentsListAction.PreviewFile>) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction){
        // Any other action returns at once, so upstream can continue straight to its next action.
        if (value is CommentsListAction.PreviewFile) {
            downstream.emit(value)
        }
    }
}
