/*
 * Copies the attachment, file, image and video counts of a legacy message from the response, while
 * the other message members are delegated.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasNumAttachmentsModel(message: MessageResponse) : HasNumAttachmentsModel,
    MessageModel by LegacyMessageModel(message) {

    override val numAttachments: Int = message.numAttachments
    override val numFiles: Int = message.numFiles
    override val numImages: Int = message.numImages
    override val numVideos: Int = message.numVideos
}
