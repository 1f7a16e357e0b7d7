/*
 * Assembles a task from twelve separate capability models, implementing each interface by
 * delegating to its own object, so every property such as title, recipients or dueDate is read
 * from the matching part. The legacy factory builds all parts from one MessageResponse, so a task
 * made that way reflects that single response. On top of the parts it derives the assignee and
 * whether the task counts as multi-recipient. It also defines value equality across all exposed
 * properties, with a matching hash code.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Kotlin class delegation forwards every interface member not overridden here to the constructor
 * argument named after by, so swapping one part object changes only that facet of the task.
 */
class TaskModel(
    messageModel: MessageModel,
    hasTitleModel: HasTitleModel,
    hasTaskModel: HasTaskModel,
    hasAuthorModel: HasAuthorModel,
    hasRecipientsModel: HasRecipientsModel,
    hasNumAttachmentsModel: HasNumAttachmentsModel,
    hasAttachmentsModel: HasAttachmentsModel,
    restrictableModel: RestrictableModel,
    dateModel: HasDateModel,
    hasBodyModel: HasBodyModel,
    hasTagsModel: HasTagsModel,
    hasParentModel: HasParentModel,
) : MessageModel by messageModel,
    HasTitleModel by hasTitleModel,
    HasTaskModel by hasTaskModel,
    HasAuthorModel by hasAuthorModel,
    HasRecipientsModel by hasRecipientsModel,
    HasNumAttachmentsModel by hasNumAttachmentsModel,
    HasAttachmentsModel by hasAttachmentsModel,
    RestrictableModel by restrictableModel,
    HasDateModel by dateModel,
    HasBodyModel by hasBodyModel,
    HasTagsModel by hasTagsModel,
    HasParentModel by hasParentModel {

    // Read once from the message model at construction time
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        /**
         * Suppresses deprecation warnings for the calls made inside this factory; every part wraps
         * the same message instance.
         */
        @Suppress("DEPRECATION")
        fun fromLegacyMessage(message: MessageResponse) = TaskModel(
            LegacyMessageModel(message),
            LegacyHasTitleModel(message),
            LegacyHasTaskModel(message),
            LegacyHasAuthorModel(message),
            LegacyHasRecipientsModel(message),
            LegacyHasNumAttachmentsModel(message),
            LegacyHasAttachmentsModel(message),
            LegacyRestrictableModel(message),
            LegacyHasDateModel(message),
            LegacyHasBodyModel(message),
            LegacyHasTagsModel(message),
            LegacyHasParentModel(message),
        )
    }

    // The first recipient: a user or a group; null for any other kind.
    val assignee: AssigneeModel?
        get() = recipients.firstOrNull()?.let {
            // Only the type and eid of the first recipient are kept; e.g. a first recipient of
            // type USER with eid u1 yields User(u1), while an empty recipient list already gives
            // null before this branch runs.
            when (it.type) {
                RecipientModel.Type.USER -> AssigneeModel.User(it.eid)
                RecipientModel.Type.GROUP -> AssigneeModel.Group(it.eid)
                else -> null
            }
        }

    /**
     * True for a SHARED task with two or more recipients, or for any task with a parent; e.g.
     * SHARED with 3 recipients is true, SHARED with 1 recipient and no parent is false, and any
     * task type with parentEid set is true.
     */
    val isMultipleRecipientsForGroupTask
        get() = (numRecipients > 1 && taskType == HasTaskModel.Type.SHARED) || isAssociatedTask

    /**
     * A task counts as associated whenever parentEid is set, whatever its recipients or task type.
     */
    private val isAssociatedTask
        get() = parentEid != null

    /**
     * Compares the values exposed through the parts rather than the part objects themselves, so
     * two tasks built from different delegate instances that report the same values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, not just a shared interface.
        if (other == null || this::class != other::class) return false

        other as TaskModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (title != other.title) return false
        if (permissions != other.permissions) return false
        if (title != other.title) return false
        if (isCompleted != other.isCompleted) return false
        if (completedAt != other.completedAt) return false
        if (completedBy != other.completedBy) return false
        if (taskType != other.taskType) return false
        if (dueDate != other.dueDate) return false
        if (numCompleted != other.numCompleted) return false
        if (numAssignees != other.numAssignees) return false
        if (authorEid != other.authorEid) return false
        if (authorAvatar != other.authorAvatar) return false
        if (authorName != other.authorName) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (numAttachments != other.numAttachments) return false
        if (numFiles != other.numFiles) return false
        if (numImages != other.numImages) return false
        if (numVideos != other.numVideos) return false
        if (attachments != other.attachments) return false
        if (restrictionState != other.restrictionState) return false
        if (createdDate != other.createdDate) return false
        if (body != other.body) return false
        if (tags != other.tags) return false
        if (parentEid != other.parentEid) return false

        return true
    }

    /**
     * Mixes the same properties that equals compares, so equal tasks hash equally; nullable values
     * contribute 0, Int counts are added as they are, and multiplying by 31 simply wraps on
     * overflow.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + isCompleted.hashCode()
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        result = 31 * result + (completedBy?.hashCode() ?: 0)
        result = 31 * result + taskType.hashCode()
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + numCompleted
        result = 31 * result + numAssignees
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + numAttachments
        result = 31 * result + numFiles
        result = 31 * result + numImages
        result = 31 * result + numVideos
        result = 31 * result + attachments.hashCode()
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + (parentEid?.hashCode() ?: 0)
        return result
    }
}
