/*
 * Maps each action to a file download by starting it through the interactor's use case, then emits
 * FileDownloadStarted.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoDownloadFileMapCollector(
    private val downstream: FlowCollector<MessageDetailResult>,
    private val interactor: MessageActionsInteractorDelegateCo,
) : FlowCollector<MessageDetailAction> {
    override suspend fun emit(value: MessageDetailAction) {
        // Only DownloadFile actions are expected here; any other action throws ClassCastException.
        val file = value as MessageDetailAction.DownloadFile
        interactor.downloadFileUseCase.execute(
            file.fileUrl!!,
            file.fileName,
            file.mimeType,
            file.networkEid,
        )
        // This is emitted only after execute returns. If execute throws, or fileUrl is null,
        // nothing is sent and the exception propagates.
        downstream.emit(MessageDetailResult.FileDownloadStarted)
    }
}
