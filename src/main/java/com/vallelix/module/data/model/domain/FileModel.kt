/*
 * File or folder model with a URL, dates and a path made of EID-and-name items.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.other.isDirectoryMimeType

interface FileModel : FileAttachmentModel, HasDateModel {
    val filename: String
    val fileUrl: String?
    val path: List<PathItem>

    data class PathItem(val eid: String, val name: String)
}

/**
 * Decided from the MIME type alone, through isDirectoryMimeType.
 */
val FileModel.isDirectory: Boolean get() = isDirectoryMimeType(mimeType)
