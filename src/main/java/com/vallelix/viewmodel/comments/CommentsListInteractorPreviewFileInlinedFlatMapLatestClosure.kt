/*
 * Builds a file-preview navigation result from a PreviewFile action and forwards it to the
 * collector. The incoming String value is ignored; the URL is read from the action again.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.ui.navigation.NavigateToFilePreview
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class CommentsListInteractorPreviewFileInlinedFlatMapLatestClosure(
    private val action: CommentsListAction.PreviewFile,
) : suspend (FlowCollector<CommentsListResult>, String?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<CommentsListResult>, value: String?) {
        val results = flow<CommentsListResult.Navigation> {
            emit(
                CommentsListResult.Navigation(
                    NavigateToFilePreview(
                        action.fileUrl ?: throw RuntimeException("File url is null"),
                        action.fileName,
                        action.mimeType,
                        action.networkEid,
                    )
                )
            )
        }.catch<CommentsListResult> { exception ->
            emit(CommentsListResult.Error(exception))
        }
        collector.emitAll(results)
    }
}
