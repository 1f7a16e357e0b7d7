/*
 * Turns a BlockUser action into results by relaying the interactor's blockUser flow into the given
 * collector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CommentsListInteractorActionProcessorInlinedFlatMapLatestClosure15(
    private val interactor: CommentsListInteractor
) : suspend (FlowCollector<CommentsListResult>, CommentsListAction.BlockUser) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<CommentsListResult>,
        action: CommentsListAction.BlockUser
    ) {
        // emitAll suspends until that flow completes, re-emitting each of its results in order.
        collector.emitAll(interactor.blockUser(action))
    }
}
