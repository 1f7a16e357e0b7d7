/*
 * Forwards only HandleUrlClick actions to a typed downstream collector, and is the filter that
 * CommentsListInteractorActionProcessorInlinedFilterIsInstanceClosure16 applies on each
 * collection.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class HandleUrlClickFilterCollector(
    private val downstream: FlowCollector<CommentsListAction.HandleUrlClick>
) : FlowCollector<CommentsListAction> {
    override suspend fun emit(value: CommentsListAction) {
        // Matching actions reach downstream in the order they arrive, because each one passes
        // through a single emit call.
        if (value is CommentsListAction.HandleUrlClick) {
            downstream.emit(value)
        }
    }
}
