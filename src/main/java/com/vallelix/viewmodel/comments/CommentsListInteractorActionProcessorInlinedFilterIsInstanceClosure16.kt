/*
 * Presents a flow of comment-list actions as a flow of HandleUrlClick actions by filtering it
 * through HandleUrlClickFilterCollector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommentsListInteractorActionProcessorInlinedFilterIsInstanceClosure16(
    private val upstream: Flow<CommentsListAction>
) : Flow<CommentsListAction.HandleUrlClick> {
    override suspend fun collect(collector: FlowCollector<CommentsListAction.HandleUrlClick>) {
        // Each call to collect starts its own collection of upstream, and nothing runs before
        // collect is called.
        upstream.collect(HandleUrlClickFilterCollector(collector))
    }
}
