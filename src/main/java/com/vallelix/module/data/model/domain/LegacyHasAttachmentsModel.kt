/*
 * Builds a legacy message's attachment list once, in the constructor, in this order: an embed
 * link, then images, then other files, then videos. The message type, read through the delegated
 * LegacyMessageModel, decides where images come from.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.other.isImageMimeType

class LegacyHasAttachmentsModel(message: MessageResponse)
    : HasAttachmentsModel,
    MessageModel by LegacyMessageModel(message) {

    override val attachments: List<AttachmentModel>

    init {
        val attachments: MutableList<AttachmentModel> = mutableListOf()

        // Only the first embed is checked, and a single embed model built from the whole message
        // is added no matter how many embeds exist.
        if (message.embeds?.firstOrNull()?.metadata != null) {
            attachments.add(LegacyEmbedUrlModel(message))
        }

        val analytics = message.embedded?.attachments ?: emptyList()
        val files = message.embedded?.files ?: emptyList()

        // An embedded attachment counts as a file only when its messageType is "file"; all other
        // attachments are dropped.
        val allFiles = files + analytics.filter { it.messageType == "file" }
        val images : List<MessageResponse>
        val fillFiles : List<MessageResponse>

        // For the older types, images are picked out of the files by MIME type. For the other
        // types, images come from embedded images and every file stays a file.
        if (isTypeUsingOldAttachmentsApi()) {
            images = allFiles.filter { isImageMimeType(it.file?.mimeType) }
            fillFiles = allFiles.filterNot { isImageMimeType(it.file?.mimeType) }
        }
        else {
            images = message.embedded?.images ?: emptyList()
            fillFiles = allFiles
        }

        attachments.addAll(images.map { LegacyImageModel(it) })
        attachments.addAll(fillFiles.map { LegacyFileModel(it) })

        message.embedded?.videos?.let { videos ->
            attachments.addAll(videos.map { LegacyVideoModel(it) })
        }
        // Copied to a read-only list so the exposed list does not change after construction.
        this.attachments = attachments.toList()
    }

    private fun isTypeUsingOldAttachmentsApi(): Boolean =
        type in listOf(MessageModel.Type.COMMENT, MessageModel.Type.NEWS, MessageModel.Type.EVENT, MessageModel.Type.APP_UPDATE, MessageModel.Type.PRIVATE)
}
