/*
 * Turns a PreviewFile action into results by relaying the interactor's previewFile flow into the
 * given collector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CommentsListInteractorActionProcessorInlinedFlatMapLatestClosure6(
    private val interactor: CommentsListInteractor
) : suspend (FlowCollector<CommentsListResult>, CommentsListAction.PreviewFile) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<CommentsListResult>,
        action: CommentsListAction.PreviewFile
    ) {
        // emitAll suspends until that flow completes, re-emitting each of its results in order.
        collector.emitAll(interactor.previewFile(action))
    }
}
