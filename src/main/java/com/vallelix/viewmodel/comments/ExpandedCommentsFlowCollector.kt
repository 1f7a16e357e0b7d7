/*
 * Each Unit signal triggers a fresh read of the interactor's expanded-comments set, which is
 * emitted downstream as-is.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class ExpandedCommentsFlowCollector(
    private val collector: FlowCollector<Set<String>>,
    private val interactor: CommentsListInteractor
) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val set = interactor.expandedCommentsSet
        collector.emit(set)
    }
}
