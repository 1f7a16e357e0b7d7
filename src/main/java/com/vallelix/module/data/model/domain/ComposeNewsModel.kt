/*
 * Combines a message's identity with separate title, body, HTML body, recipient, attachment,
 * upload, acknowledgement, publish date, header image and restriction parts into one news compose
 * model. Kotlin delegation forwards each part interface's members to the matching constructor
 * argument, while eid, type and permissions are copied from the message model. equals and hashCode
 * cover the same values plus the formatting flag, so instances built from different part objects
 * are equal whenever their values match.
 */
package com.vallelix.module.data.model.domain

/**
 * MessageModel is implemented directly, not delegated, so messageModel is read only by the three
 * initializers below; loseFormattingAcknowledged is the one value not taken from a part.
 */
class ComposeNewsModel(
    private val messageModel: MessageModel,
    private val hasTitleModel: HasTitleModel,
    private val hasBodyModel: HasBodyModel,
    private val hasHtmlBodyModel: HasHtmlBodyModel,
    private val hasRecipientsModel: HasRecipientsModel,
    private val hasAttachmentsModel: HasAttachmentsModel,
    private val hasUploadsModel: HasUploadsModel,
    private val acknowledgeableModel: AcknowledgeableModel,
    private val hasPublishDateModel: HasPublishDateModel,
    private val hasHeaderImageModel: HasHeaderImageModel,
    private val restrictableModel: RestrictableModel,
    val loseFormattingAcknowledged: Boolean
) : MessageModel,
    HasTitleModel by hasTitleModel,
    HasBodyModel by hasBodyModel,
    HasHtmlBodyModel by hasHtmlBodyModel,
    HasRecipientsModel by hasRecipientsModel,
    HasAttachmentsModel by hasAttachmentsModel,
    HasUploadsModel by hasUploadsModel,
    AcknowledgeableModel by acknowledgeableModel,
    HasPublishDateModel by hasPublishDateModel,
    HasHeaderImageModel by hasHeaderImageModel,
    RestrictableModel by restrictableModel {

    // Message identity is captured once at construction
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    /**
     * Delegated getters are read on each call, so equality follows what the parts report right now
     * rather than which part objects were passed in.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // Cannot fail, since the javaClass check already matched the type; this only smart-casts
        // other.
        other as ComposeNewsModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (mentions != other.mentions) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (attachments != other.attachments) return false
        if (uploads != other.uploads) return false
        if (isAcknowledgeable != other.isAcknowledgeable) return false
        if (publishAt != other.publishAt) return false
        if (headerImage != other.headerImage) return false
        if (headerEid != other.headerEid) return false
        if (restrictionState != other.restrictionState) return false
        if (htmlBody != other.htmlBody) return false
        return loseFormattingAcknowledged == other.loseFormattingAcknowledged
    }

    /**
     * Multiplies by 31 before each addition, so field order matters and overflow wraps; for
     * example, a true loseFormattingAcknowledged adds 1231 at the last step. This list must stay
     * in step with equals.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + mentions.hashCode()
        // numRecipients is already an Int, so it is added without hashing.
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + uploads.hashCode()
        result = 31 * result + isAcknowledgeable.hashCode()
        result = 31 * result + (publishAt.hashCode())
        result = 31 * result + (headerImage.hashCode())
        result = 31 * result + (headerEid.hashCode())
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + htmlBody.hashCode()
        result = 31 * result + loseFormattingAcknowledged.hashCode()
        return result
    }
}
