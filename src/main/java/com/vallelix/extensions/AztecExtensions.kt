package com.vallelix.extensions

import org.wordpress.aztec.AztecAttributes

internal val AztecAttributes.srcUrl get() = getValue("src")

/**
 * Falls back to the video source when there is no poster, so it can still be null when both are
 * absent.
 */
internal val AztecAttributes.videoThumbnailUrl get() = getValue("poster") ?: getValue("src")

internal val AztecAttributes.videoEid get() = getValue("data-eid")

/**
 * Custom attribute keys are shared constants so the same names are used wherever they are read and
 * written.
 */
internal const val HLS_URL = "hls_url"
internal val AztecAttributes.hlsUrl get() = getValue(HLS_URL)

internal const val FILE_URL = "file_url"
internal val AztecAttributes.fileUrl get() = getValue(FILE_URL)

internal const val FILE_NAME = "file_name"
internal val AztecAttributes.fileName get() = getValue(FILE_NAME)
