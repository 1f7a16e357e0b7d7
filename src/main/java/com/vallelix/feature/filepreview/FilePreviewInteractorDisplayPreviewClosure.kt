package com.vallelix.feature.filepreview

import kotlinx.coroutines.flow.FlowCollector

// Emits the already available file uri as a finished download
internal class FilePreviewInteractorDisplayPreviewClosure(private val action: FilePreviewAction.DisplayPreview) :
    suspend (FlowCollector<FilePreviewResult.FileDownloadFinished>) -> Unit {
    /**
     * No download happens here; the given uri is emitted once, as if a download had just finished.
     */
    override suspend fun invoke(collector: FlowCollector<FilePreviewResult.FileDownloadFinished>) {
        collector.emit(FilePreviewResult.FileDownloadFinished(action.uri))
    }
}
