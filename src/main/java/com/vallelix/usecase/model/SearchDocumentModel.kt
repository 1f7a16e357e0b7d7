/*
 * Builds a document search result from a single message response. The file interface forwards to a
 * LegacyFileModel, and the message eid, type and permissions come from a LegacyMessageModel; both
 * wrap the same response.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.LegacyFileModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.MessageModel

/**
 * Equality and copy use only messageModel and fileModel; eid, type and permissions are body
 * properties, so they are left out.
 */
data class SearchDocumentModel(
    val messageModel: MessageModel,
    val fileModel: FileModel
) : SearchModelData(),
    MessageModel,
    FileModel by fileModel {

    // Message properties are read once from the message model when the instance is created
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        fun fromLegacyMessage(message: MessageResponse): SearchDocumentModel {
            val fileModel = LegacyFileModel(message)
            val legacyMessageModel = LegacyMessageModel(message)
            return SearchDocumentModel(legacyMessageModel, fileModel)
        }
    }
}
