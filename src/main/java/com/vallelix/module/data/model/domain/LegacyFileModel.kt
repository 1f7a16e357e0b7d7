/*
 * Maps the file part of a MessageResponse to a FileModel; with no file, strings are empty, size is
 * 0 and path is empty.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

class LegacyFileModel(message: MessageResponse) : FileModel,
    MessageModel by LegacyMessageModel(message) {
    private val file = message.file
    override val name: String = file?.name.orEmpty()
    override val filename: String = file?.filename.orEmpty()
    override val mimeType: String = file?.mimeType.orEmpty()
    override val size: Long = file?.size ?: 0
    override val fileUrl: String? = file?.fileUrl
    override val path: List<FileModel.PathItem> = file?.path.orEmpty().map { FileModel.PathItem(it.eid, it.name) }
    /**
     * A missing creation time becomes Date(0), the epoch.
     */
    override val createdDate: Date = message.created ?: Date(0)
}
