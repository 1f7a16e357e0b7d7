/*
 * UpdateModel puts together seventeen capability interfaces for one message, each one delegated to
 * its own object passed to the constructor. Kotlin delegation makes each member that isn't
 * overridden here call the matching delegate each time it is read. fromLegacyMessage builds every
 * delegate from the same MessageResponse. eid, type and permissions are copied from messageModel
 * once, at construction. equals and hashCode compare two instances by the values of their exposed
 * properties, not by identity.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Delegating seventeen interfaces adds many forwarded members to the class, and this suppression
 * covers that count.
 */
@Suppress("TooManyFunctions")
class UpdateModel(
    messageModel: MessageModel,
    reactableModel: ReactableModel,
    commentableModel: CommentableModel,
    hasAuthorModel: HasAuthorModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasBodyModel: HasBodyModel,
    hasMarkDownBodyModel: HasMarkDownBodyModel,
    hasRecipientsModel: HasRecipientsModel,
    hasDateModel: HasDateModel,
    hasBubbleModel: HasBubbleModel,
    restrictableModel: RestrictableModel,
    subscribableModel: SubscribableModel,
    editableModel: EditableModel,
    hasAttachmentsModel: HasAttachmentsModel,
    postableModel: PostableModel,
    hasPinModel: HasPinModel,
    readableModel: ReadableModel,
) : MessageModel by messageModel,
    ReactableModel by reactableModel,
    CommentableModel by commentableModel,
    HasAuthorModel by hasAuthorModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasBodyModel by hasBodyModel,
    HasMarkDownBodyModel by hasMarkDownBodyModel,
    HasRecipientsModel by hasRecipientsModel,
    HasDateModel by hasDateModel,
    HasBubbleModel by hasBubbleModel,
    RestrictableModel by restrictableModel,
    SubscribableModel by subscribableModel,
    EditableModel by editableModel,
    HasAttachmentsModel by hasAttachmentsModel,
    PostableModel by postableModel,
    HasPinModel by hasPinModel,
    ReadableModel by readableModel {

    // Read once from the message model when the instance is created
    override val eid: String = messageModel.eid
    /**
     * Overriding with a stored val keeps the value read at construction, so a later change in
     * messageModel's type is not seen here.
     */
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        /**
         * The arguments must follow the constructor's parameter order, because several delegates
         * are built from the same message. Each Legacy wrapper receives that one message and
         * exposes its own slice of it.
         */
        fun fromLegacyMessage(message: MessageResponse) = UpdateModel(
            LegacyMessageModel(message),
            LegacyReactableModel(message),
            LegacyCommentableModel(message),
            LegacyHasAuthorModel(message),
            LegacyHasUserAuthorModel(message),
            LegacyHasBodyModel(message),
            LegacyHasMarkDownBodyModel(message),
            LegacyHasRecipientsModel(message),
            LegacyHasDateModel(message),
            LegacyHasBubbleModel(message),
            LegacyRestrictableModel(message),
            LegacySubscribableModel(message),
            LegacyEditableModel(message),
            LegacyHasAttachmentsModel(message),
            LegacyPostableModel(message),
            LegacyHasPinModel(message),
            LegacyReadableModel(message),
        )
    }

    /**
     * Every property read below other than eid, type and permissions goes through a delegate, so
     * equality reflects the delegates' current values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check passes only for another UpdateModel and never for a
        // subclass.
        if (other !is UpdateModel) return false

        // Checks stop at the first mismatch, and the fields read at construction come first.
        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (isReacted != other.isReacted) return false
        if (numReactions != other.numReactions) return false
        if (reactionStats != other.reactionStats) return false
        if (reactionType != other.reactionType) return false
        if (authorEid != other.authorEid) return false
        if (authorAvatar != other.authorAvatar) return false
        if (authorName != other.authorName) return false
        if (authorState != other.authorState) return false
        if (isExternalAuthor != other.isExternalAuthor) return false
        if (numComments != other.numComments) return false
        // numReplies takes part in equality but is not hashed. Equal objects still get equal
        // hashes, because the hash uses a subset of these fields. Any field added to hashCode must
        // also be compared here.
        if (numReplies != other.numReplies) return false
        if (recentCommenters != other.recentCommenters) return false
        if (body != other.body) return false
        if (markdownBody != other.markdownBody) return false
        if (mentions != other.mentions) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (bubble != other.bubble) return false
        if (createdDate != other.createdDate) return false
        if (editedDate != other.editedDate) return false
        if (isSubscribed != other.isSubscribed) return false
        if (attachments != other.attachments) return false
        if (restrictionState != other.restrictionState) return false
        if (isPostingFailed != other.isPostingFailed) return false
        if (pinner != other.pinner) return false
        if (pinned != other.pinned) return false
        if (isRead != other.isRead) return false
        // The last comparison decides the result when all earlier ones match.
        return pinnedUntil == other.pinnedUntil
    }

    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + isReacted.hashCode()
        // numReactions is added as-is because it is already an Int, and the same holds for
        // numComments and numRecipients.
        result = 31 * result + numReactions
        result = 31 * result + reactionType.hashCode()
        result = 31 * result + reactionStats.hashCode()
        result = 31 * result + authorEid.hashCode()
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + authorName.hashCode()
        result = 31 * result + authorState.hashCode()
        result = 31 * result + isExternalAuthor.hashCode()
        result = 31 * result + numComments
        result = 31 * result + recentCommenters.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + markdownBody.hashCode()
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + bubble.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + editedDate.hashCode()
        result = 31 * result + isSubscribed.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + isPostingFailed.hashCode()
        result = 31 * result + pinner.hashCode()
        result = 31 * result + pinned.hashCode()
        // The fields are hashed in a different order than equals compares them. This changes the
        // hash value but not its agreement with equals.
        result = 31 * result + pinnedUntil.hashCode()
        result = 31 * result + isRead.hashCode()
        return result
    }
}
