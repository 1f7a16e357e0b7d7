/*
 * Hands all adapter delegate behaviour to a ComposeAttachmentDelegate set up with the video
 * attachment layout; the listener defaults to an empty lambda.
 */
package com.vallelix.controller.adapter.delegates

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.ritualsconnect.R

class HorizontalComposeVideoAttachmentDelegate(
    listener: (ComposeAttachmentUiModel) -> Unit = { }
) : AdapterDelegate<ComposeAttachmentUiModel, ComposeAttachmentDelegate.ViewHolder> by ComposeAttachmentDelegate(
    R.layout.compose_attachment_video_item_view,
    listener
)
