/*
 * Turns a ChangeReaction action into results by relaying every value of the interactor's
 * changeReaction flow into the given collector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CommentsListInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: CommentsListInteractor
) : suspend (FlowCollector<CommentsListResult>, CommentsListAction.ChangeReaction) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<CommentsListResult>,
        action: CommentsListAction.ChangeReaction
    ) {
        // emitAll suspends until that flow completes, so results arrive in the order the
        // interactor produces them.
        collector.emitAll(interactor.changeReaction(action))
    }
}
