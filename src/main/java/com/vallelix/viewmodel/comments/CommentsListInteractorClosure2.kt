/*
 * Turns each Unit signal from upstream into a snapshot of the interactor's expanded-comments set,
 * using ExpandedCommentsFlowCollector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommentsListInteractorClosure2(
    private val upstream: Flow<Unit>,
    private val interactor: CommentsListInteractor
) :
    Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(ExpandedCommentsFlowCollector(collector, interactor))
    }
}
