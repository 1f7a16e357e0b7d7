/*
 * Turns a HandleUrlClick action into results by relaying every value of the interactor's
 * handleUrlClick flow into the given collector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CommentsListInteractorActionProcessorInlinedFlatMapLatestClosure16(
    private val interactor: CommentsListInteractor
) : suspend (FlowCollector<CommentsListResult>, CommentsListAction.HandleUrlClick) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<CommentsListResult>,
        action: CommentsListAction.HandleUrlClick
    ) {
        // emitAll suspends until that flow completes, so results arrive in the order the
        // interactor produces them.
        collector.emitAll(interactor.handleUrlClick(action))
    }
}
