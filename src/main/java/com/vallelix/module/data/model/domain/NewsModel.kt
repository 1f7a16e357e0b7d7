/*
 * Builds one news item as a single object through Kotlin class delegation: each capability
 * interface it implements forwards its members to a separate component passed to the constructor.
 * The companion factory creates all 23 components from one MessageResponse, so every forwarded
 * value describes the same message. Delegation gives no value semantics of its own, so equality
 * and hashing are written by hand over the forwarded properties.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Eid, type and permissions properties are overridden with the values of the message model.
 * equals/ hashCode methods are used to compare News models.
 * When adding a new property to a model, also manually add each property to
 * equals and hashCode methods
 */
class NewsModel(
    private val messageModel: MessageModel,
    private val reactableModel: ReactableModel,
    private val commentableModel: CommentableModel,
    private val hasAuthorModel: HasAuthorModel,
    private val hasUserAuthorModel: HasUserAuthorModel,
    private val hasBodyModel: HasBodyModel,
    private val hasHtmlBodyModel: HasHtmlBodyModel,
    private val hasRecipientsModel: HasRecipientsModel,
    private val hasDateModel: HasDateModel,
    private val hasBubbleModel: HasBubbleModel,
    private val restrictableModel: RestrictableModel,
    private val subscribableModel: SubscribableModel,
    private val editableModel: EditableModel,
    private val hasTitleModel: HasTitleModel,
    private val hasHeaderImageModel: HasHeaderImageModel,
    private val readersModel: ReadersModel,
    private val readableModel: ReadableModel,
    private val hasAttachmentsModel: HasAttachmentsModel,
    private val hasStatusModel: HasStatusModel,
    private val hasPublishDateModel: HasPublishDateModel,
    private val hasPinModel: HasPinModel,
    private val acknowledgeableModel: AcknowledgeableModel,
    private val hasDuplicationModel: HasDuplicationModel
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
    HasTitleModel by hasTitleModel,
    HasHeaderImageModel by hasHeaderImageModel,
    ReadersModel by readersModel,
    ReadableModel by readableModel,
    HasAttachmentsModel by hasAttachmentsModel,
    HasStatusModel by hasStatusModel,
    HasPublishDateModel by hasPublishDateModel,
    HasPinModel by hasPinModel,
    AcknowledgeableModel by acknowledgeableModel,
    HasDuplicationModel by hasDuplicationModel {

    // HasAttachmentsModel also exposes eid, as PageModel shows, and when two delegates supply the
    // same member Kotlin requires an explicit override. This one takes the message component's
    // value. Because it is a val with an initializer, it is read once at construction rather than
    // forwarded on each access.
    override val eid = messageModel.eid
    // Treated the same way as eid: the value is copied from messageModel when the object is built,
    // and any same-named member on another component is bypassed.
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    companion object {
        /**
         * Every Legacy wrapper gets the same MessageResponse instance, so one response fans out
         * into all components. The resulting NewsModel keeps no reference of its own to the
         * response.
         */
        fun fromLegacyMessage(message: MessageResponse): NewsModel = NewsModel(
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
            hasTitleModel = LegacyHasTitleModel(message),
            hasHeaderImageModel = LegacyHasHeaderImageModel(message),
            readersModel = LegacyReadersModel(message),
            readableModel = LegacyReadableModel(message),
            hasAttachmentsModel = LegacyHasAttachmentsModel(message),
            hasStatusModel = LegacyHasStatusModel(message),
            hasPublishDateModel = LegacyHasPublishDateModel(message),
            hasPinModel = LegacyHasPinModel(message),
            acknowledgeableModel = LegacyAcknowledgeableModel(message),
            hasDuplicationModel = LegacyHasDuplicationModel(message)
        )
    }

    override fun equals(other: Any?): Boolean {
        // Identity short-circuit skips the property walk when an instance is compared with itself.
        if (this === other) return true
        // Requires the exact same runtime class. A null other gives a null class, which never
        // matches, so null returns false here.
        if (javaClass != other?.javaClass) return false

        // The smart cast is safe after the class check. From here every property is compared with
        // Kotlin !=, which calls equals and tolerates nulls on either side.
        other as NewsModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        // The walk stops at the first differing property, so the order of these checks affects
        // speed but not the result.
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
        // numReplies is compared here but not mixed into hashCode. That keeps the contract, since
        // equal objects still get equal hashes, but adding a property to hashCode without adding
        // it here would break it.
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
        if (restrictionState != other.restrictionState) return false
        if (numReaders != other.numReaders) return false
        if (isRead != other.isRead) return false
        if (attachments != other.attachments) return false
        if (status != other.status) return false
        if (publishAt != other.publishAt) return false
        if (pinner != other.pinner) return false
        if (pinned != other.pinned) return false
        if (pinnedUntil != other.pinnedUntil) return false
        if (isAcknowledgeable != other.isAcknowledgeable) return false
        if (isAcknowledgedByUser != other.isAcknowledgedByUser) return false
        if (numAcknowledged != other.numAcknowledged) return false
        if (isDuplicated != other.isDuplicated) return false
        if (originalAuthorName != other.originalAuthorName) return false

        // Reached only when every listed property matches. Component members not listed above are
        // ignored, so two news items that differ only there count as equal.
        return true
    }

    override fun hashCode(): Int {
        // Standard multiply-by-31 fold: start from eid's hash, then for each property multiply the
        // running value by 31 and add that property's hash. For example, if eid hashes to 5 and
        // type to 2, the next line gives 31 * 5 + 2 = 157. Int overflow wraps silently, which does
        // not harm a hash.
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + isReacted.hashCode()
        // Int counters such as numReactions are added directly, because an Int's hash is its own
        // value.
        result = 31 * result + numReactions
        // Nullable properties contribute 0 when null, matching equals, where two nulls compare
        // equal.
        result = 31 * result + (reactionType?.hashCode() ?: 0)
        result = 31 * result + reactionStats.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0) // nullable object
        result = 31 * result + authorState.hashCode()
        result = 31 * result + isExternalAuthor.hashCode()
        result = 31 * result + numComments
        result = 31 * result + recentCommenters.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + (htmlBody?.hashCode() ?: 0) // nullable string
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + (bubble?.hashCode() ?: 0) // nullable object
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (headerImage?.hashCode() ?: 0) // nullable string
        result = 31 * result + (editedDate?.hashCode() ?: 0)
        result = 31 * result + isSubscribed.hashCode()
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + numReaders
        result = 31 * result + isRead.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (publishAt?.hashCode() ?: 0) // nullable object
        result = 31 * result + (pinner?.hashCode() ?: 0)
        result = 31 * result + pinned.hashCode()
        result = 31 * result + (pinnedUntil?.hashCode() ?: 0) // nullable object
        result = 31 * result + isAcknowledgeable.hashCode()
        result = 31 * result + isAcknowledgedByUser.hashCode()
        result = 31 * result + numAcknowledged
        result = 31 * result + isDuplicated.hashCode()
        result = 31 * result + (originalAuthorName?.hashCode() ?: 0)

        // Every property folded in above is also compared in equals, so equal news items always
        // produce the same hash.
        return result
    }
}
