/*
 * Pairs a message's id, type and permissions with its acknowledgement state, so one object serves
 * as both AcknowledgeableModel and MessageModel.
 */
package com.vallelix.module.data.model.domain

data class AcknowledgeableModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val isAcknowledgeable: Boolean,
    override val numAcknowledged: Int,
    override val isAcknowledgedByUser: Boolean
) : AcknowledgeableModel, MessageModel {

    /**
     * Copies the three message fields and starts at zero acknowledgements, not yet acknowledged by
     * the user.
     */
    constructor(messageModel: MessageModel, isAcknowledgeable: Boolean) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        isAcknowledgeable,
        0,
        false
    )
}
