/*
 * Builds an app-update message out of sixteen separate capability interfaces, using Kotlin class
 * delegation so each interface's members are forwarded to the object passed for it. Equality and
 * hashing are written by hand over the combined property values, so two instances match by content
 * rather than by which delegate objects they hold. The companion factory is the one shown path
 * that fills every delegate from a single MessageResponse.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Every property not overridden below is read through its delegate on each access, so its value is
 * whatever that delegate returns at that moment.
 */
class AppUpdateModel(
    messageModel: MessageModel,
    reactableModel: ReactableModel,
    commentableModel: CommentableModel,
    hasAuthorModel: HasAuthorModel,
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
    readableModel: ReadableModel
) : MessageModel by messageModel,
    ReactableModel by reactableModel,
    CommentableModel by commentableModel,
    HasAuthorModel by hasAuthorModel,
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

    /**
     * These three initializers run once during construction and keep the values from messageModel
     * in backing fields, so equals and hashCode use those captured values even if the delegate
     * would later report different ones.
     */
    override val eid = messageModel.eid
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    /**
     * Instances are equal only when their runtime class is exactly the same and all 28 listed
     * properties match. A subclass, or another model type holding identical data, is therefore
     * never equal. Delegated values are read through the delegates at call time, so the result can
     * change if a delegate's values change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppUpdateModel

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
        if (numComments != other.numComments) return false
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
        if (pinnedUntil != other.pinnedUntil) return false

        return true
    }

    /**
     * The hash is built from the same 28 properties that equals compares, so equal objects give
     * equal hashes. Each step multiplies the running result by 31 and adds the next property's
     * hash. Int overflow wraps silently, which is harmless here.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + isReacted.hashCode()
        // Int counts are added directly as their own hash; for example, a running result of 10 and
        // numReactions of 3 gives 31 * 10 + 3 = 313.
        result = 31 * result + numReactions
        // Nullable properties add 0 when they are null, so a null reactionType and any value whose
        // hash is 0 contribute the same amount.
        result = 31 * result + (reactionType?.hashCode() ?: 0)
        result = 31 * result + reactionStats.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + numComments
        result = 31 * result + recentCommenters.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + markdownBody.hashCode()
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + (bubble?.hashCode() ?: 0)
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + (editedDate?.hashCode() ?: 0)
        result = 31 * result + isSubscribed.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + isPostingFailed.hashCode()
        result = 31 * result + (pinner?.hashCode() ?: 0)
        // The order here differs from equals (pinnedUntil before isRead), which only changes the
        // numeric hash, not whether equal objects agree.
        result = 31 * result + pinned.hashCode()
        result = 31 * result + (pinnedUntil?.hashCode() ?: 0)
        result = 31 * result + isRead.hashCode()
        return result
    }

    companion object {
        /**
         * Every delegate wraps the same MessageResponse, so all capabilities describe that one
         * response. The author slot is filled by LegacyHasAppAuthorModel.
         */
        fun fromLegacyMessage(message: MessageResponse): AppUpdateModel {
            return AppUpdateModel(
                LegacyMessageModel(message),
                LegacyReactableModel(message),
                LegacyCommentableModel(message),
                LegacyHasAppAuthorModel(message),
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

    }
}
