/*
 * Forwards only ChangeReaction actions from a comment-list action stream to a downstream collector
 * typed for that action.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class ChangeReactionFilterCollector(private val downstream: FlowCollector<CommentsListAction.ChangeReaction>) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction){
        // Actions that do not match are dropped without error or delay.
        if (value is CommentsListAction.ChangeReaction) {
            downstream.emit(value)
        }
    }
}
