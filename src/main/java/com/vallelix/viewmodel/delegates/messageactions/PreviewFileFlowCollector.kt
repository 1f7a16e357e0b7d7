/*
 * Turns each received value into a file-preview navigation result and emits it downstream. The
 * received value is ignored: URL, name, MIME type and network id always come from the action given
 * at construction.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.ui.navigation.NavigateToFilePreview

import kotlinx.coroutines.flow.FlowCollector

class PreviewFileFlowCollector(
    private val collector: FlowCollector<MessageDetailResult.Navigation>,
    private val action: MessageDetailAction.PreviewFile,
) : FlowCollector<MessageDetailAction.PreviewFile> {
    override suspend fun emit(value: MessageDetailAction.PreviewFile) {
        // A null URL makes emit throw a RuntimeException, which ends the collection.
        val fileUrl = action.fileUrl ?: throw RuntimeException("File url is null")
        collector.emit(
            MessageDetailResult.Navigation(
                NavigateToFilePreview(
                    fileUrl = fileUrl,
                    fileName = action.fileName,
                    mimeType = action.mimeType,
                    networkEid = action.networkEid,
                ),
            ),
        )
    }
}
