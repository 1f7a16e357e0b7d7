/*
 * Pairs a message's eid, type and permissions with a title in one value.
 */
package com.vallelix.module.data.model.domain

data class HasTitleModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val title: String
) : HasTitleModel, MessageModel {

    /**
     * Builds from an existing MessageModel, copying only those three fields.
     */
    constructor(
        messageModel: MessageModel,
        title: String
    ) : this(
        eid = messageModel.eid,
        type = messageModel.type,
        permissions = messageModel.permissions,
        title = title
    )
}
