/*
 * Per-upload callback that sends the attachment-upload-done analytics event through the
 * interactor's analyticsWrapper, using the action's message type.
 */
package com.vallelix.feature.compose.news

import com.vallelix.extensions.sendAttachmentUploadDoneEvent
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UploadModel

internal class ComposeNewsInteractorUploadFileClosure2(
    private val action: ComposeNewsAction.UploadFile,
    private val interactor: ComposeNewsInteractor
) : suspend (UploadModel) -> Unit {
    override suspend fun invoke(model: UploadModel) {
        // Any message type other than NEWS returns early, so no event is sent for it.
        if (action.messageType != MessageModel.Type.NEWS) return
        interactor.analyticsWrapper.sendAttachmentUploadDoneEvent(
            model,
            action.messageType
        )
    }
}
