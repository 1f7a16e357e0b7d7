/*
 * Assembles a composite event value that exposes many small model interfaces by forwarding each
 * one to its own component object. The companion factory builds every component from a single
 * MessageResponse, so one legacy response becomes one EventModel. Three identity fields are copied
 * from the message component when the object is built. The class is not a data class, so equality
 * and hashing are written by hand over the values the delegates expose.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Each interface after the colon is implemented by forwarding calls to the matching constructor
 * argument; the arguments are kept only for that forwarding, not as public properties.
 */
class EventModel(
    messageModel: MessageModel,
    reactableModel: ReactableModel,
    commentableModel: CommentableModel,
    hasAuthorModel: HasAuthorModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasBodyModel: HasBodyModel,
    hasHtmlBodyModel: HasHtmlBodyModel,
    hasRecipientsModel: HasRecipientsModel,
    hasDateModel: HasDateModel,
    hasBubbleModel: HasBubbleModel,
    restrictableModel: RestrictableModel,
    subscribableModel: SubscribableModel,
    editableModel: EditableModel,
    hasEventModel: LegacyHasEventModel,
    hasTitleModel: HasTitleModel,
    hasHeaderImageModel: HasHeaderImageModel,
    hasAttachmentsModel: HasAttachmentsModel,
    readableModel: ReadableModel,
    hasRemindersModel: HasRemindersModel
) : MessageModel by messageModel,
    ReactableModel by reactableModel,
    CommentableModel by commentableModel,
    HasAuthorModel by hasAuthorModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasBodyModel by hasBodyModel,
    HasHtmlBodyModel by hasHtmlBodyModel,
    HasRecipientsModel by hasRecipientsModel,
    HasDateModel by hasDateModel,
    HasBubbleModel by hasBubbleModel,
    RestrictableModel by restrictableModel,
    SubscribableModel by subscribableModel,
    EditableModel by editableModel,
    HasEventModel by hasEventModel,
    HasTitleModel by hasTitleModel,
    HasHeaderImageModel by hasHeaderImageModel,
    HasAttachmentsModel by hasAttachmentsModel,
    ReadableModel by readableModel,
    HasRemindersModel by hasRemindersModel {

    // eid, type and permissions are read from messageModel once, at construction, and stored,
    // unlike the delegated members, which are fetched on each access; an explicit override also
    // settles which source supplies a member if several delegated interfaces declare it.
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        /**
         * Hands the same MessageResponse to each of the nineteen legacy adapters, one per
         * interface, so every delegated value of the result is derived from that one response.
         */
        fun fromLegacyMessage(message: MessageResponse) = EventModel(
            messageModel = LegacyMessageModel(message),
            reactableModel = LegacyReactableModel(message),
            commentableModel = LegacyCommentableModel(message),
            hasAuthorModel = LegacyHasAuthorModel(message),
            hasUserAuthorModel = LegacyHasUserAuthorModel(message),
            hasBodyModel = LegacyHasBodyModel(message),
            hasHtmlBodyModel = LegacyHasHtmlBodyModel(message),
            hasRecipientsModel = LegacyHasRecipientsModel(message),
            hasDateModel = LegacyHasDateModel(message),
            hasBubbleModel = LegacyHasBubbleModel(message),
            restrictableModel = LegacyRestrictableModel(message),
            subscribableModel = LegacySubscribableModel(message),
            editableModel = LegacyEditableModel(message),
            hasEventModel = LegacyHasEventModel(message),
            hasTitleModel = LegacyHasTitleModel(message),
            hasHeaderImageModel = LegacyHasHeaderImageModel(message),
            hasAttachmentsModel = LegacyHasAttachmentsModel(message),
            readableModel = LegacyReadableModel(message),
            hasRemindersModel = LegacyHasRemindersModel(message)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes yields false for null and for any other type; the class
        // is final, so only another EventModel gets past here.
        if (EventModel::class.java != other?.javaClass) return false

        other as EventModel

        // Values are compared one by one and the first mismatch returns false; all are read
        // through the delegates, so events built from different component objects are equal when
        // every listed value matches.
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
        if (numReplies != other.numReplies) return false
        if (recentCommenters != other.recentCommenters) return false
        if (body != other.body) return false
        if (htmlBody != other.htmlBody) return false
        if (mentions != other.mentions) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (bubble != other.bubble) return false
        if (createdDate != other.createdDate) return false
        if (title != other.title) return false
        if (headerImage != other.headerImage) return false
        if (editedDate != other.editedDate) return false
        if (isSubscribed != other.isSubscribed) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (isAllDay != other.isAllDay) return false
        if (isCancelled != other.isCancelled) return false
        if (location != other.location) return false
        if (response != other.response) return false
        if (respondersCount != other.respondersCount) return false
        if (restrictionState != other.restrictionState) return false
        if (reminders != other.reminders) return false
        if (attachments != other.attachments) return false
        if (audience != other.audience) return false
        if (isRead != other.isRead) return false

        return true
    }

    // Covers the same values as equals except numReplies; equal events still always hash alike,
    // and events differing only in numReplies merely share a hash.
    override fun hashCode(): Int {
        // Fold with multiplier 31: if eid hashes to 2 and type to 5, the next line gives 31 * 2 +
        // 5 = 67; Int overflow just wraps around.
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + isReacted.hashCode()
        // numReactions and numComments are added as their own integer values rather than through
        // hashCode().
        result = 31 * result + numReactions
        // Null contributes 0, so a null value and one hashing to 0 collide here, which equals
        // still tells apart.
        result = 31 * result + (reactionType?.hashCode() ?: 0)
        result = 31 * result + reactionStats.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + authorState.hashCode()
        result = 31 * result + isExternalAuthor.hashCode()
        result = 31 * result + numComments
        result = 31 * result + recentCommenters.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + (htmlBody?.hashCode() ?: 0)
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numRecipients.hashCode()
        result = 31 * result + recipients.hashCode()
        result = 31 * result + (bubble?.hashCode() ?: 0)
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (headerImage?.hashCode() ?: 0)
        result = 31 * result + (editedDate?.hashCode() ?: 0)
        result = 31 * result + isSubscribed.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + isAllDay.hashCode()
        result = 31 * result + isCancelled.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + (response?.hashCode() ?: 0)
        result = 31 * result + respondersCount.hashCode()
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + reminders.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + audience.hashCode()
        // The order differs slightly from equals (reactionType before reactionStats), which
        // changes only the resulting number, not its agreement with equals.
        result = 31 * result + isRead.hashCode()
        return result
    }
}
