/*
 * Read attributes of an Aztec element by key, each returning getValue's result; the constants
 * share the custom keys.
 */
package com.vallelix.extensions

import org.wordpress.aztec.AztecAttributes

internal fun AztecAttributes.getSrcUrl() = getValue("src")

/**
 * Uses "poster" if present, else "src".
 */
internal fun AztecAttributes.getVideoThumbnailUrl() = getValue("poster") ?: getValue("src")

internal fun AztecAttributes.getVideoEid() = getValue("data-eid")

internal const val HLS_URL = "hls_url"
internal fun AztecAttributes.getHlsUrl() = getValue(HLS_URL)

internal const val FILE_URL = "file_url"
internal fun AztecAttributes.getFileUrl() = getValue(FILE_URL)

internal const val FILE_NAME = "file_name"
internal fun AztecAttributes.getFileName() = getValue(FILE_NAME)
