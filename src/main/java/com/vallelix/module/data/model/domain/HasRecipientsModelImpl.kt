/*
 * Data holder for a message with recipients; the secondary constructor copies eid, type and
 * permissions from an existing model, and numRecipients is stored as given, separate from the
 * list.
 */
package com.vallelix.module.data.model.domain

data class HasRecipientsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val numRecipients: Int,
    override val recipients: List<RecipientModel>
) : HasRecipientsModel, MessageModel {
    constructor(messageModel: MessageModel, numRecipients: Int, recipients: List<RecipientModel>) : this(
        messageModel.eid, messageModel.type, messageModel.permissions, numRecipients, recipients
    )
}
