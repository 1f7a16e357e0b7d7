/*
 * Data holder for a message with uploads; the secondary constructor copies eid, type and
 * permissions from an existing message model.
 */
package com.vallelix.module.data.model.domain

data class HasUploadsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val uploads: List<UploadModel>
) : HasUploadsModel, MessageModel {
    constructor(messageModel: MessageModel, uploads: List<UploadModel>) : this(
        messageModel.eid, messageModel.type, messageModel.permissions, uploads
    )
}
