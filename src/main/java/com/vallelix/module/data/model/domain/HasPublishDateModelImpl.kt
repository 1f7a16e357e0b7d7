/*
 * Immutable message record that carries an optional publish time, as a zoned timestamp, next to
 * the base message fields.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

data class HasPublishDateModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val publishAt: ZonedDateTime?,
) : HasPublishDateModel, MessageModel {
    /**
     * Copies eid, type and permissions from an existing message, and publishAt may be null.
     */
    constructor(messageModel: MessageModel, publishAt: ZonedDateTime?) : this(
        messageModel.eid, messageModel.type, messageModel.permissions, publishAt,
    )
}
