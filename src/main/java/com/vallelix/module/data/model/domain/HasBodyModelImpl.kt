/*
 * Data holder for a message with body text and mentions; the secondary constructor takes eid, type
 * and permissions from another message model and adds the body fields.
 */
package com.vallelix.module.data.model.domain

data class HasBodyModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val body: String,
    override val mentions: List<MentionModel>
) : HasBodyModel, MessageModel {
    constructor(messageModel: MessageModel, body: String, mentions: List<MentionModel>) : this(
        messageModel.eid, messageModel.type, messageModel.permissions, body, mentions
    )
}
