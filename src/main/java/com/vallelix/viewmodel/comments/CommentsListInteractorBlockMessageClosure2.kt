/*
 * Maps any Throwable it receives to one CommentsListResult.Error carrying that throwable, emitted
 * to the given collector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

internal class CommentsListInteractorBlockMessageClosure2 :
    suspend (FlowCollector<in CommentsListResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<in CommentsListResult>, e: Throwable) {
        collector.emit(CommentsListResult.Error(e))
    }
}
