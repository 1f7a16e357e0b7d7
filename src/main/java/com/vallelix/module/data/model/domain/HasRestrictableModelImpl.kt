/*
 * Immutable message record that attaches a restriction state to the base message fields and
 * implements the restrictable contract.
 */
package com.vallelix.module.data.model.domain

data class HasRestrictableModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val restrictionState: RestrictableModel.State
): RestrictableModel, MessageModel {

    /**
     * Wraps an existing message with a restriction state, copying only its eid, type and
     * permissions.
     */
    constructor(messageModel: MessageModel, restrictionState: RestrictableModel.State): this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        restrictionState
    )
}
