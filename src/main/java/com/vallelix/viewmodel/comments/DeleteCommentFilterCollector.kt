/*
 * Forwards only DeleteComment actions from a comment-list action stream to a downstream collector
 * typed for that action.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class DeleteCommentFilterCollector(private val downstream: FlowCollector<CommentsListAction.DeleteComment>) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction){
        if (value is CommentsListAction.DeleteComment) {
            // An exception thrown by downstream reaches the code that emitted the action upstream.
            downstream.emit(value)
        }
    }
}
