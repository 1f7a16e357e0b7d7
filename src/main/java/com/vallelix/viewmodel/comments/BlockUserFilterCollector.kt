/*
 * Forwards only BlockUser actions from a comment-list action stream to a downstream collector
 * typed for that action.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class BlockUserFilterCollector(
    private val downstream: FlowCollector<CommentsListAction.BlockUser>
) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction) {
        if (value is CommentsListAction.BlockUser) {
            // This suspends until the downstream collector has handled the action, so the upstream
            // emitter waits for each one.
            downstream.emit(value)
        }
    }
}
