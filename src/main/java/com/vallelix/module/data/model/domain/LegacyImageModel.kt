/*
 * Turns a message response that carries a file into an ImageModel. Every image field is read once,
 * at construction, from the response's file. Date properties are delegated to a LegacyHasDateModel
 * built from the same message. Equality and hashing cover only the image fields.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

internal class LegacyImageModel(
    message: MessageResponse
) : ImageModel,
    HasDateModel by LegacyHasDateModel(message) {
    /**
     * The assertion throws when the message has no file, so only build this model for messages
     * that have one.
     */
    private val file = message.file!!

    override val previewUrlAttachment: String =
        file.displayUrls?.attachment.orEmpty()

    /**
     * Prefers the lightbox preview and falls back to the small timeline preview. It is empty when
     * both are missing.
     */
    override val previewUrlSmall: String =
        file.displayUrls?.lightboxPreview.orEmpty().ifEmpty {
            file.displayUrls?.timelinePreviewSmall.orEmpty()
        }

    /**
     * Falls back to previewUrlSmall, so it must stay declared after it, because initializers run
     * in declaration order.
     */
    override val previewUrlBig: String =
        file.displayUrls?.androidTimelineHdpi.orEmpty().ifEmpty {
            previewUrlSmall
        }

    override val url: String =
        file.fileUrl

    override val name: String =
        file.filename.orEmpty()

    override val mimeType: String =
        file.mimeType

    override val size: Long =
        file.size

    /**
     * -1 marks a missing dimension, and width below does the same.
     */
    override val height: Int =
        file.dimensions?.height ?: -1

    override val width: Int =
        file.dimensions?.width ?: -1

    /**
     * Compares the nine image fields only. Two images whose delegated dates differ still count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LegacyImageModel

        if (previewUrlBig != other.previewUrlBig) return false
        if (previewUrlSmall != other.previewUrlSmall) return false
        if (previewUrlAttachment != other.previewUrlAttachment) return false
        if (url != other.url) return false
        if (name != other.name) return false
        if (mimeType != other.mimeType) return false
        if (size != other.size) return false
        if (width != other.width) return false
        return height == other.height
    }

    /**
     * Combines the same fields that equals compares, with multiplier 31, so equal objects get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = previewUrlBig.hashCode()
        result = 31 * result + previewUrlSmall.hashCode()
        result = 31 * result + previewUrlAttachment.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
}
