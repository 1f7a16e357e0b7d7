/*
 * Forwards only SubscribeForData actions from a comment-list action stream to a downstream
 * collector typed for that action.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class SubscribeForDataFilterCollector(private val downstream: FlowCollector<CommentsListAction.SubscribeForData>) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction){
        if (value is CommentsListAction.SubscribeForData) {
            // This suspends until downstream has finished, so the upstream emitter waits for each
            // matching action.
            downstream.emit(value)
        }
    }
}
