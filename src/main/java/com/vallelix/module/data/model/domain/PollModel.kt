/*
 * Assembles a poll message from sixteen separate capability objects using Kotlin interface
 * delegation, so each interface member of PollModel forwards to the component passed in for that
 * interface. fromLegacyMessage builds one by wrapping a single MessageResponse in one legacy
 * adapter per capability. equals and hashCode are written out by hand over the delegated values.
 * As a result, two instances built from different component objects still compare equal when all
 * of those values match.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Each constructor parameter supplies one interface. Swapping a component changes what the
 * matching members return without any change to this class.
 */
class PollModel(
    messageModel: MessageModel,
    reactableModel: ReactableModel,
    commentableModel: CommentableModel,
    hasAuthorModel: HasAuthorModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasTitleModel: HasTitleModel,
    hasBodyModel: HasBodyModel,
    hasRecipientsModel: HasRecipientsModel,
    hasDateModel: HasDateModel,
    hasBubbleModel: HasBubbleModel,
    restrictableModel: RestrictableModel,
    subscribableModel: SubscribableModel,
    editableModel: EditableModel,
    hasPollModel: HasPollModel,
    readableModel: ReadableModel,
    hasPinModel: HasPinModel
) : MessageModel by messageModel,
    ReactableModel by reactableModel,
    CommentableModel by commentableModel,
    HasAuthorModel by hasAuthorModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasTitleModel by hasTitleModel,
    HasBodyModel by hasBodyModel,
    HasRecipientsModel by hasRecipientsModel,
    HasDateModel by hasDateModel,
    HasBubbleModel by hasBubbleModel,
    RestrictableModel by restrictableModel,
    SubscribableModel by subscribableModel,
    EditableModel by editableModel,
    HasPollModel by hasPollModel,
    ReadableModel by readableModel,
    HasPinModel by hasPinModel {

    // Captured once from the message model; several delegated interfaces share these members.
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    /**
     * Compares value by value rather than by component identity, reading each member through its
     * delegate. The result therefore depends on what the components return at the moment of the
     * call.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // PollModel is final, so this exact-class test rejects every other type. When other is
        // null, other?.javaClass is null and the method returns false.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail here because the class check above has just passed, and it
        // smart-casts other for the comparisons below.
        other as PollModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (isReacted != other.isReacted) return false
        if (numReactions != other.numReactions) return false
        // reactionStats compares as a List, element by element and in order, using ReactionStat's
        // data-class equality on total and type.
        if (reactionStats != other.reactionStats) return false
        if (reactionType != other.reactionType) return false
        if (authorEid != other.authorEid) return false
        if (authorAvatar != other.authorAvatar) return false
        if (authorName != other.authorName) return false
        if (authorState != other.authorState) return false
        if (isExternalAuthor != other.isExternalAuthor) return false
        if (numComments != other.numComments) return false
        // numReplies is compared here but is not hashed below. Equal objects still get equal hash
        // codes, so the equals and hashCode contract holds.
        if (numReplies != other.numReplies) return false
        if (recentCommenters != other.recentCommenters) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (mentions != other.mentions) return false
        if (numVotes != other.numVotes) return false
        if (answers != other.answers) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (bubble != other.bubble) return false
        if (createdDate != other.createdDate) return false
        if (editedDate != other.editedDate) return false
        if (isSubscribed != other.isSubscribed) return false
        if (restrictionState != other.restrictionState) return false
        if (hasUserVoted != other.hasUserVoted) return false
        if (isEnded != other.isEnded) return false
        if (isRead != other.isRead) return false
        if (pinner != other.pinner) return false
        if (pinned != other.pinned) return false
        if (pinnedUntil != other.pinnedUntil) return false

        return true
    }

    /**
     * Folds the members with result = 31 * result + memberHash at each step, and Int overflow
     * simply wraps around.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + isReacted.hashCode()
        // Int members are added as their own value. For example, if result is 5 and numReactions
        // is 3, this step gives 31 * 5 + 3 = 158.
        result = 31 * result + numReactions
        // Nullable members add 0 when null instead of calling hashCode on null.
        result = 31 * result + (reactionType?.hashCode() ?: 0)
        result = 31 * result + reactionStats.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + authorState.hashCode()
        result = 31 * result + isExternalAuthor.hashCode()
        result = 31 * result + numComments
        result = 31 * result + recentCommenters.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numVotes
        result = 31 * result + answers.hashCode()
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + (bubble?.hashCode() ?: 0)
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + (editedDate?.hashCode() ?: 0)
        result = 31 * result + isSubscribed.hashCode()
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + hasUserVoted.hashCode()
        result = 31 * result + isEnded.hashCode()
        result = 31 * result + isRead.hashCode()
        result = 31 * result + (pinner?.hashCode() ?: 0)
        result = 31 * result + pinned.hashCode()
        result = 31 * result + (pinnedUntil?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Passes the same MessageResponse to every legacy adapter, one adapter per delegated
         * interface, so all members of the resulting PollModel read from that one response.
         */
        fun fromLegacyMessage(
            message: MessageResponse
        ): PollModel =
            PollModel(
                messageModel = LegacyMessageModel(message),
                reactableModel = LegacyReactableModel(message),
                commentableModel = LegacyCommentableModel(message),
                hasAuthorModel = LegacyHasAuthorModel(message),
                hasUserAuthorModel = LegacyHasUserAuthorModel(message),
                hasTitleModel = LegacyHasTitleModel(message),
                hasBodyModel = LegacyHasBodyModel(message),
                hasRecipientsModel = LegacyHasRecipientsModel(message),
                hasDateModel = LegacyHasDateModel(message),
                hasBubbleModel = LegacyHasBubbleModel(message),
                restrictableModel = LegacyRestrictableModel(message),
                subscribableModel = LegacySubscribableModel(message),
                editableModel = LegacyEditableModel(message),
                hasPollModel = LegacyHasPollModel(message),
                readableModel = LegacyReadableModel(message),
                hasPinModel = LegacyHasPinModel(message)
            )
    }
}
