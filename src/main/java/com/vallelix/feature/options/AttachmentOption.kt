/*
 * Closed set of attachment choices; the video choice carries an enabled flag and compares by
 * value.
 */
package com.vallelix.feature.options

sealed class AttachmentOption {
    object ImageCamera : AttachmentOption()
    object ImageGallery : AttachmentOption()
    data class VideoGallery(val isEnabled: Boolean) : AttachmentOption()
    object Attachment : AttachmentOption()
}
