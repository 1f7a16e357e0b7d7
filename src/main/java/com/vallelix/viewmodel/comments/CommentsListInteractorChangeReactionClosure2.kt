/*
 * Wraps whatever Throwable it receives in a single CommentsListResult.Error and emits it to the
 * collector.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

internal class CommentsListInteractorChangeReactionClosure2 :
    suspend (FlowCollector<in CommentsListResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<in CommentsListResult>, e: Throwable) {
        collector.emit(CommentsListResult.Error(e))
    }
}
