/*
 * Forwards only ExpandComment actions from a comment-list action stream to a downstream collector
 * typed for that action.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class ExpandCommentFilterCollector(private val downstream: FlowCollector<CommentsListAction.ExpandComment>) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction){
        // The is-check smart-casts value, so downstream receives an ExpandComment without an
        // explicit cast.
        if (value is CommentsListAction.ExpandComment) {
            downstream.emit(value)
        }
    }
}
