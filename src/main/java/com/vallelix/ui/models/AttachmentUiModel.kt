/*
 * Sealed set of display models for attachments: a video, a link preview, a file, an image, or a
 * slider of images. Consumers can exhaustively match on the subclass. Counts and sizes arrive here
 * as preformatted strings.
 */
package com.vallelix.ui.models

import androidx.annotation.DrawableRes
import com.vallelix.util.getMegaPixels

sealed class AttachmentUiModel {

    data class Video(
        val eid: String,
        val previewUrl: String,
        val hls: String?, // HLS might be null if the video is still being processed
        val url: String,
        val name: String,
        val viewsCount: String?
    ) : AttachmentUiModel() {
        /**
         * Stored at construction, so it is true exactly when hls is null and a copy with a new hls
         * recomputes it.
         */
        val isProcessing = hls == null
    }

    data class Url(
        val eid: String,
        val url: String,
        val urlType: UrlType,
        val thumbnailUrl: String,
        val title: String,
        val description: String,
        val providerUrl: String
    ) : AttachmentUiModel()

    data class File(
        @DrawableRes val thumbnailResId: Int,
        val name: String,
        val fileName: String,
        val size: String,
        val mimeType: String,
        val fileUrl: String?
    ) : AttachmentUiModel()

    data class Image(
        val name: String?,
        val url: String,
        val previewUrlBig: String,
        val previewUrlSmall: String,
        val width: Int,
        val height: Int,
        val timestamp: String?
    ) : AttachmentUiModel() {
        /**
         * Recomputed on each read. It is the full url only when getMegaPixels(width, height)
         * returns at most 20.0 (exactly 20.0 still qualifies). Otherwise it is an empty string.
         */
        val previewFallbackUrl: String
            get() = if (getMegaPixels(width, height) <= 20.0) {
                url
            } else {
                ""
            }
    }

    /**
     * Typed to Image, so it cannot hold videos, files or links.
     */
    data class Slider(val attachments: List<Image>) : AttachmentUiModel()

    enum class UrlType {
        VIDEO,
        GIF,
        LINK
    }
}
