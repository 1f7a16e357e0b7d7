/*
 * Assembles a message being composed from nine facet delegates covering plain and markdown bodies,
 * recipients, attachments, conversation, uploads, a parent comment and restriction state. Unlike
 * the comment model it has no factory, so callers supply every delegate. Only eid, type and
 * permissions are stored here. Equality and hashing read the remaining values from the delegates
 * each time and cover the same thirteen properties.
 */
package com.vallelix.module.data.model.domain

class ComposeMessageModel(
    messageModel: MessageModel,
    hasBodyModel: HasBodyModel,
    hasMarkDownBodyModel: HasMarkDownBodyModel,
    hasRecipientsModel: HasRecipientsModel,
    hasAttachmentsModel: HasAttachmentsModel,
    hasConversationModel: HasConversationModel,
    hasUploadsModel: HasUploadsModel,
    hasParentCommentModel: HasParentCommentModel,
    restrictableModel: RestrictableModel
) : MessageModel by messageModel,
    HasBodyModel by hasBodyModel,
    HasMarkDownBodyModel by hasMarkDownBodyModel,
    HasRecipientsModel by hasRecipientsModel,
    HasAttachmentsModel by hasAttachmentsModel,
    HasConversationModel by hasConversationModel,
    HasUploadsModel by hasUploadsModel,
    HasParentCommentModel by hasParentCommentModel,
    RestrictableModel by restrictableModel {

    // MessageModel members arrive through several delegates, so they are taken from messageModel once
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    /**
     * Two drafts are equal only when every compared property matches, including the markdown text
     * and pending uploads, so a change in either makes them differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or any other class returns false, including other MessageModel implementations with
        // identical values.
        if (other?.javaClass != javaClass) return false

        other as ComposeMessageModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (body != other.body) return false
        if (markdownBody != other.markdownBody) return false
        if (mentions != other.mentions) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (attachments != other.attachments) return false
        if (otherUserEid != other.otherUserEid) return false
        if (uploads != other.uploads) return false
        if (parentCommentEid != other.parentCommentEid) return false
        if (restrictionState != other.restrictionState) return false

        return true
    }

    /**
     * Uses the same thirteen properties as equals, combined by multiplying by 31 and adding;
     * numRecipients adds its raw Int and a null otherUserEid adds 0.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + markdownBody.hashCode()
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + (otherUserEid?.hashCode() ?: 0)
        result = 31 * result + uploads.hashCode()
        result = 31 * result + (parentCommentEid?.hashCode() ?: 0)
        result = 31 * result + restrictionState.hashCode()
        return result
    }
}
