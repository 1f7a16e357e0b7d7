/*
 * Reuses ComposeAttachmentDelegate through Kotlin interface delegation, giving it the horizontal
 * attachment layout and passing on the listener, which defaults to doing nothing.
 */
package com.vallelix.controller.adapter.delegates

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.ritualsconnect.R

class HorizontalComposeAttachmentDelegate(
    listener: (ComposeAttachmentUiModel) -> Unit = { }
) : AdapterDelegate<ComposeAttachmentUiModel, ComposeAttachmentDelegate.ViewHolder> by ComposeAttachmentDelegate(
    R.layout.compose_attachment_horizontal_item_view,
    listener
)
