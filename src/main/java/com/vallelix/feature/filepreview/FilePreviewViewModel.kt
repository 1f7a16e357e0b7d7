/*
 * Posts file preview actions through the CoViewModel base, which is given the interactor, and
 * folds each FilePreviewResult into FilePreviewState with stateReducer. Starting a download turns
 * loading on and finishing one turns it off, while a finished copy leaves the loading flag as it
 * was.
 */
package com.vallelix.feature.filepreview

import android.net.Uri

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class FilePreviewViewModel @Inject constructor(interactor: FilePreviewInteractor) :
    CoViewModel<FilePreviewAction, FilePreviewResult, FilePreviewState>(interactor) {

    override fun getDefaultState(): FilePreviewState = FilePreviewState(
            isLoading = false,
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty()
        )

    /**
     * Each result replaces only its own fields: FileDownloadStarted(7) sets isLoading to true and
     * startFileDownload to OneShot(7), and keeps fileUri and copyCompleted from prevState.
     */
    override fun stateReducer(): (FilePreviewState, FilePreviewResult) -> FilePreviewState =
        { prevState, result ->
            when (result) {
                is FilePreviewResult.FileDownloadStarted -> prevState.copy(
                    isLoading = true,
                    startFileDownload = OneShot(result.downloadId)
                )

                is FilePreviewResult.FileDownloadFinished -> prevState.copy(
                    isLoading = false,
                    fileUri = OneShot(result.uri)
                )

                is FilePreviewResult.FileCopyFinished -> prevState.copy(
                    copyCompleted = OneShot(result.fileName)
                )
            }
        }

    /**
     * The arguments are reordered for the action, with networkEid passed first.
     */
    fun startFileDownload(fileUrl: String, fileName: String, mimeType: String, networkEid: String) =
        postAction(FilePreviewAction.StartFileDownload(networkEid, fileUrl, fileName, mimeType))

    fun displayPreview(fileUri: Uri) =
        postAction(FilePreviewAction.DisplayPreview(fileUri))

    fun copyToDownloads(fileName: String, fileUri: Uri) =
        postAction(FilePreviewAction.CopyFileToExternalStorage(fileName, fileUri))
}
