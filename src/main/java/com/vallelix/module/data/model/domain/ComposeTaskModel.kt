/*
 * Builds a task compose model from a message's identity plus title, body, task, recipient,
 * attachment, tag and upload parts, forwarding each part interface's members to its constructor
 * argument by Kotlin delegation. eid, type and permissions are copied from the message model.
 * equals and hashCode cover those three and every delegated value they list, so instances built
 * from distinct part objects with matching values are equal.
 */
package com.vallelix.module.data.model.domain

class ComposeTaskModel(
    private val messageModel: MessageModel,
    private val hasTitleModel: HasTitleModel,
    private val hasBodyModel: HasBodyModel,
    private val hasTaskModel: HasTaskModel,
    private val hasRecipientsModel: HasRecipientsModel,
    private val hasAttachmentsModel: HasAttachmentsModel,
    private val hasTagsModel: HasTagsModel,
    private val hasUploadsModel: HasUploadsModel
) : MessageModel,
    HasTitleModel by hasTitleModel,
    HasBodyModel by hasBodyModel,
    HasTaskModel by hasTaskModel,
    HasRecipientsModel by hasRecipientsModel,
    HasAttachmentsModel by hasAttachmentsModel,
    HasTagsModel by hasTagsModel,
    HasUploadsModel by hasUploadsModel {

    // Message identity is captured once at construction
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    /**
     * Compares field by field after the exact class check, returning false at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ComposeTaskModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (taskType != other.taskType) return false
        if (dueDate != other.dueDate) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (attachments != other.attachments) return false
        if (tags != other.tags) return false
        if (uploads != other.uploads) return false

        return true
    }

    /**
     * Uses the same fields in the same order as equals; a field added to one but not the other
     * could give equal tasks different hashes.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + taskType.hashCode()
        // dueDate is nullable, so a missing date contributes 0 instead of a hash.
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + uploads.hashCode()
        return result
    }
}
