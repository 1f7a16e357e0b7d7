/*
 * Forwards every AdapterDelegate call to a ComposeAttachmentDelegate built with the comment
 * attachment layout, and passes on the listener, which defaults to a no-op.
 */
package com.vallelix.controller.adapter.delegates

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.ritualsconnect.R

class HorizontalComposeAttachmentSmallDelegate(
    listener: (ComposeAttachmentUiModel) -> Unit = { }
) : AdapterDelegate<ComposeAttachmentUiModel, ComposeAttachmentDelegate.ViewHolder> by ComposeAttachmentDelegate(
    R.layout.compose_attachment_comment_item_view,
    listener
)
