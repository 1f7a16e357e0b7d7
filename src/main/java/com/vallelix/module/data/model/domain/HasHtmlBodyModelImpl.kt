/*
 * Immutable message record that carries an optional HTML body alongside the base message fields.
 */
package com.vallelix.module.data.model.domain

data class HasHtmlBodyModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val htmlBody: String?
): HasHtmlBodyModel, MessageModel {
    /**
     * Copies eid, type and permissions from an existing message, so any message model can gain an
     * HTML body.
     */
    constructor(messageModel: MessageModel, htmlBody: String?): this(
        messageModel.eid, messageModel.type, messageModel.permissions, htmlBody)
}
