/*
 * Turns a BlockMessage action into results by relaying the interactor's blockMessage flow into the
 * given collector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CommentsListInteractorActionProcessorInlinedFlatMapLatestClosure14(
    private val interactor: CommentsListInteractor
) : suspend (FlowCollector<CommentsListResult>, CommentsListAction.BlockMessage) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<CommentsListResult>,
        action: CommentsListAction.BlockMessage
    ) {
        // emitAll suspends until that flow completes, re-emitting each of its results in order.
        collector.emitAll(interactor.blockMessage(action))
    }
}
