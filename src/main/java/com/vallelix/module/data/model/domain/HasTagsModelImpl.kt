/*
 * Immutable message record that carries a list of tags alongside the base message fields.
 */
package com.vallelix.module.data.model.domain

data class HasTagsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val tags: List<TagModel>,
) : HasTagsModel, MessageModel {
    /**
     * Copies eid, type and permissions from an existing message and attaches the given tags.
     */
    constructor(messageModel: MessageModel, tags: List<TagModel>) : this(
        messageModel.eid, messageModel.type, messageModel.permissions, tags,
    )
}
