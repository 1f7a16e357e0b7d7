/*
 * A single shared attachment callback that ignores the attachment it receives and does nothing.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.ui.models.AttachmentUiModel

internal object ConversationMessageComposableTextContentPreviewClosure1x1x1 : (AttachmentUiModel) -> Unit {
    override fun invoke(attachment: AttachmentUiModel) {}
}
