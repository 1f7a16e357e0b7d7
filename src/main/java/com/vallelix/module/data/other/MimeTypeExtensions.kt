/*
 * Classifies MIME type strings as image, video or directory.
 */
package com.vallelix.module.data.other

/**
 * Only these four exact strings count as images, and null returns false.
 */
fun isImageMimeType(mimeType: String?) = mimeType in arrayOf(
    "image/gif",
    "image/jpeg",
    "image/png",
    "image/heic",
)

fun isVideoMimeType(mimeType: String) = mimeType.startsWith("video/")

fun isDirectoryMimeType(mimeType: String) = mimeType == "inode/directory"
