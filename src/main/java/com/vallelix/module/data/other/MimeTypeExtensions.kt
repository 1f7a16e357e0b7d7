package com.vallelix.module.data.other

/**
 * Null-safe receiver: a null mime type is not in the list, so it returns false.
 */
fun String?.isImageMimeType() = this in arrayOf(
    "image/gif",
    "image/jpeg",
    "image/png",
    "image/heic",
)

fun String.isVideoMimeType() = this.startsWith("video/")

fun String.isDirectoryMimeType() = this == "inode/directory"
