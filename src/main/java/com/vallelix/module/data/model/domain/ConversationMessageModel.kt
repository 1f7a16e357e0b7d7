/*
 * Builds a conversation message by combining separately supplied trait implementations through
 * interface delegation, so each interface's members are answered by the object passed in for it.
 * It also carries an optional payload describing a title change. Custom equals and hashCode
 * compare values field by field across every delegated interface plus that payload. As a result,
 * two instances built from different delegate objects are equal whenever their exposed values
 * match.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

class ConversationMessageModel(
    messageModel: MessageModel,
    hasAuthorModel: HasAuthorModel,
    hasBodyModel: HasBodyModel,
    hasAttachmentsModel: HasAttachmentsModel,
    hasDateModel: HasDateModel,
    hasAnnouncementTypeModel: HasAnnouncementTypeModel,
    hasOriginatorModel: HasOriginatorModel,
    hasParticipantsModel: HasParticipantsModel,
    val data: Data?
) :
    MessageModel by messageModel,
    HasAuthorModel by hasAuthorModel,
    HasBodyModel by hasBodyModel,
    HasAttachmentsModel by hasAttachmentsModel,
    HasDateModel by hasDateModel,
    HasAnnouncementTypeModel by hasAnnouncementTypeModel,
    HasOriginatorModel by hasOriginatorModel,
    HasParticipantsModel by hasParticipantsModel {

    // Snapshot of the message's identity values, taken at construction
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    /**
     * Holds the new and previous titles and an optional icon thumbnail URL; the data property that
     * stores it is nullable, so a message may carry no payload at all.
     */
    data class Data(val newTitle: String, val previousTitle: String, val iconThumbnailUrl: String?)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        /**
         * Requires the exact runtime class, and a null other fails here as well, before the cast
         * below.
         */
        if (other?.javaClass != ConversationMessageModel::class.java) return false

        other as ConversationMessageModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false

        /**
         * These properties come from the delegates and are read through them each time equals
         * runs, not from stored copies.
         */
        if (authorEid != other.authorEid) return false
        if (authorAvatar != other.authorAvatar) return false
        if (authorName != other.authorName) return false
        if (authorPronouns != other.authorPronouns) return false

        if (body != other.body) return false
        if (mentions != other.mentions) return false

        if (attachments != other.attachments) return false

        if (createdDate != other.createdDate) return false

        if (announcementType != other.announcementType) return false
        if (originator != other.originator) return false
        if (participants != other.participants) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields in the same order as equals, multiplying by 31 at each step, so
        // equal instances always hash alike; nullable fields add 0 when null.
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + (authorPronouns?.hashCode() ?: 0)
        result = 31 * result + body.hashCode()
        result = 31 * result + mentions.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + (announcementType?.hashCode() ?: 0)
        result = 31 * result + (originator?.hashCode() ?: 0)
        result = 31 * result + participants.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
