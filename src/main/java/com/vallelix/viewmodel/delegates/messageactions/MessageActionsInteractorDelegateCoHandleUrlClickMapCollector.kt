/*
 * Turns each navigation target into a MessageDetailResult and emits it. File downloads also start
 * the download as a side effect.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.PermissionNeeded

import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoHandleUrlClickMapCollector(
    private val downstream: FlowCollector<MessageDetailResult>,
    private val interactor: MessageActionsInteractorDelegateCo,
) : FlowCollector<NavigateTo> {
    override suspend fun emit(value: NavigateTo) {
        // The when is checked in order: FileDownload first, then the PermissionNeeded object, then
        // anything else as a plain Navigation.
        downstream.emit(
            when (value) {
                is FileDownload -> {
                    // The download starts before FileDownloadStarted is returned. A null file URL
                    // makes !! throw before anything is emitted.
                    interactor.downloadFileUseCase.execute(
                        value.fileModel.fileUrl!!,
                        value.fileModel.name,
                        value.fileModel.mimeType,
                        value.networkEid,
                    )
                    MessageDetailResult.FileDownloadStarted
                }
                // PermissionNeeded is matched by equality, not by type. It asks for storage
                // permission instead of navigating.
                PermissionNeeded -> MessageDetailResult.RequestStoragePermission
                else -> MessageDetailResult.Navigation(value)
            },
        )
    }
}
