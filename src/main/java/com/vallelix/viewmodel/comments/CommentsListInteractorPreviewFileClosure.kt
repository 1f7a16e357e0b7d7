/*
 * Emits the action's file URL, which may be null, once to the collector and then ends.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

internal class CommentsListInteractorPreviewFileClosure(
    private val action: CommentsListAction.PreviewFile,
) : suspend (FlowCollector<String?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String?>) {
        collector.emit(action.fileUrl)
    }
}
