/*
 * Forwards only LoadData actions from a comment-list action stream to a downstream collector typed
 * for that action.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class LoadDataFilterCollector(private val downstream: FlowCollector<CommentsListAction.LoadData>) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction){
        if (value is CommentsListAction.LoadData) {
            // The action is emitted in the caller's coroutine, with no buffering or thread switch
            // added.
            downstream.emit(value)
        }
    }
}
