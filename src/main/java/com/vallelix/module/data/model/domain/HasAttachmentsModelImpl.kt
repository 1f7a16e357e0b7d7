/*
 * Data holder for a message with attachments; the secondary constructor copies eid, type and
 * permissions from an existing message model.
 */
package com.vallelix.module.data.model.domain

data class HasAttachmentsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val attachments: List<AttachmentModel>
) : HasAttachmentsModel, MessageModel {
    constructor(messageModel: MessageModel, attachments: List<AttachmentModel>) : this(
        messageModel.eid, messageModel.type, messageModel.permissions, attachments
    )
}
