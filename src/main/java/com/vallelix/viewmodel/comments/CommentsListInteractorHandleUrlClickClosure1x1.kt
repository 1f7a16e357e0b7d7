/*
 * Turns a navigation target chosen from a clicked link into results on the given collector: a file
 * download runs the download use case and reports it, a missing permission asks for storage
 * access, and any other target is passed on as navigation.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.PermissionNeeded
import kotlinx.coroutines.flow.FlowCollector

internal class CommentsListInteractorHandleUrlClickClosure1x1(
    private val to: NavigateTo,
    private val interactor: CommentsListInteractor,
) : suspend (FlowCollector<CommentsListResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<CommentsListResult>) {
        when (to) {
            is FileDownload -> {
                // Starts the download without waiting for it and reports that it began
                with(interactor) {
                    // The !! throws when the file has no URL, so nothing at all is emitted for
                    // that click.
                    downloadFileUseCase.execute(
                        to.fileModel.fileUrl!!,
                        to.fileModel.filename,
                        to.fileModel.mimeType,
                        to.networkEid,
                    )
                }
                collector.emit(CommentsListResult.FileDownloadStarted)
            }
            PermissionNeeded -> {
                collector.emit(CommentsListResult.RequestStoragePermission)
            }
            else -> {
                collector.emit(CommentsListResult.Navigation(to))
            }
        }
    }
}
