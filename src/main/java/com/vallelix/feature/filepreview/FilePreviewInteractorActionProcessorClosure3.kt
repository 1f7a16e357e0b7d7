/*
 * Wraps the interactor's copyToDownloads as a suspend function value that takes a
 * CopyFileToExternalStorage action and returns the interactor's result flow unchanged.
 */
package com.vallelix.feature.filepreview

import kotlinx.coroutines.flow.Flow

// Reference to the interactor's copyToDownloads handler
internal class FilePreviewInteractorActionProcessorClosure3(private val interactor: FilePreviewInteractor) :
    suspend (FilePreviewAction.CopyFileToExternalStorage) -> Flow<FilePreviewResult> {
    override suspend fun invoke(
        action: FilePreviewAction.CopyFileToExternalStorage
    ): Flow<FilePreviewResult> {
        return interactor.copyToDownloads(action)
    }
}
