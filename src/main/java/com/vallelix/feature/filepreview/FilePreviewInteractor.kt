/*
 * Turns a stream of file-preview actions into a stream of results by sending each action kind to
 * its own handler and merging what they emit. Download and preview requests restart when a newer
 * request of the same kind arrives, while copy requests run side by side. The download and copy
 * handlers each wrap one helper call in a cold flow that emits one result.
 */
package com.vallelix.feature.filepreview

import com.vallelix.usecase.DownloadFileUseCaseCo
import com.vallelix.util.FileHelper
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class FilePreviewInteractor @Inject constructor(
    private val downloadFileUseCase: DownloadFileUseCaseCo,
    private val fileHelper: FileHelper
) : CoInteractor<FilePreviewAction, FilePreviewResult> {

    /**
     * The use case runs only when this flow is collected, not when downloadFile is called.
     */
    private fun downloadFile(download: FilePreviewAction.StartFileDownload): Flow<FilePreviewResult> = flow {
        val execute = downloadFileUseCase.execute(
            download.fileUrl,
            download.fileName,
            download.mimeType,
            download.networkEid,
            true
        )
        emit(FilePreviewResult.FileDownloadStarted(execute))
    }

    private fun displayPreview(preview: FilePreviewAction.DisplayPreview): Flow<FilePreviewResult> =
        flow(FilePreviewInteractorDisplayPreviewClosure(preview))

    // Reached through FilePreviewInteractorActionProcessorClosure3.
    internal fun copyToDownloads(storage: FilePreviewAction.CopyFileToExternalStorage): Flow<FilePreviewResult> = flow {
        val result = fileHelper.copyFileToDownloads(storage.fileName, storage.contentUri)
        emit(FilePreviewResult.FileCopyFinished(result))
    }

    /**
     * The action flow is collected once per filter, so each action reaches only the branch for its
     * type. Because transformLatest cancels unfinished work, two quick StartFileDownload actions
     * may yield only the second one's result. Copies use flatMapMerge, so none is cancelled.
     */
    override fun actionProcessor(action: Flow<FilePreviewAction>): Flow<FilePreviewResult> = merge(
        action.filterIsInstance<FilePreviewAction.StartFileDownload>().transformLatest { emitAll(downloadFile(it)) },
        action.filterIsInstance<FilePreviewAction.DisplayPreview>().transformLatest { emitAll(displayPreview(it)) },
        action.filterIsInstance<FilePreviewAction.CopyFileToExternalStorage>()
            .flatMapMerge(transform = FilePreviewInteractorActionProcessorClosure3(this)),
    )
}
