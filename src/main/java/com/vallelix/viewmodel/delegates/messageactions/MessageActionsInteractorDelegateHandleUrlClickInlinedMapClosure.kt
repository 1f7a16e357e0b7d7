/*
 * Maps each NavigateTo from the wrapped flow to exactly one MessageDetailResult, keeping their
 * order, and collects the source afresh each time this flow is collected.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.PermissionNeeded
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateHandleUrlClickInlinedMapClosure(
    private val flow: Flow<NavigateTo>
) : Flow<MessageDetailResult> {

    override suspend fun collect(collector: FlowCollector<MessageDetailResult>) {
        flow.collect(object : FlowCollector<NavigateTo> {
            override suspend fun emit(value: NavigateTo) {
                // A FileDownload becomes a file-preview navigation built from its file model and
                // networkEid. A null fileUrl throws RuntimeException, which ends collection with
                // that error.
                val result = when (value) {
                    is FileDownload -> MessageDetailResult.Navigation(
                        NavigateToFilePreview(
                            value.fileModel.fileUrl
                                ?: throw RuntimeException("File url is null"),
                            value.fileModel.filename,
                            value.fileModel.mimeType,
                            value.networkEid
                        )
                    )

                    // PermissionNeeded yields a storage-permission request instead of a
                    // navigation, and every other target is wrapped unchanged in Navigation.
                    PermissionNeeded -> MessageDetailResult.RequestStoragePermission
                    else -> MessageDetailResult.Navigation(value)
                }
                collector.emit(result)
            }
        })
    }
}
