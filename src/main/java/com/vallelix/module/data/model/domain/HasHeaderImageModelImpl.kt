/*
 * Immutable message record that adds an optional header image and header eid to the base message
 * fields.
 */
package com.vallelix.module.data.model.domain

data class HasHeaderImageModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val headerImage: String? = null,
    override val headerEid: String?
): HasHeaderImageModel, MessageModel {
    /**
     * Copies only eid, type and permissions from the message, so headerImage is always null here.
     */
    constructor(messageModel: MessageModel, headerEid: String?): this(
        messageModel.eid, messageModel.type, messageModel.permissions, null, headerEid)
}
