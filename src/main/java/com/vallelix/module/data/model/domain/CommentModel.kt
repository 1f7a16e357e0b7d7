/*
 * Assembles a comment out of fourteen facet interfaces, each implemented by forwarding to the
 * object passed in for it, so reactions, author, body, dates, edit and delete state, and parent
 * links all come from separate delegates. The companion factory feeds every delegate the same
 * legacy MessageResponse, which keeps all the facets describing one message. Equality and hashing
 * are written by hand over the facet properties. Only eid, type and permissions are stored here;
 * every other value is read from its delegate whenever it is asked for.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

class CommentModel(
    messageModel: MessageModel,
    reactableModel: ReactableModel,
    hasAuthorModel: HasAuthorModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasRecipientsModel: HasRecipientsModel,
    hasBodyModel: HasBodyModel,
    hasDateModel: HasDateModel,
    hasAttachmentsModel: HasAttachmentsModel,
    postableModel: PostableModel,
    editableModel: EditableModel,
    deletableModel: DeletableModel,
    hasParentModel: HasParentModel,
    commentableModel: CommentableModel,
    hasParentCommentModel: HasParentCommentModel
) : MessageModel by messageModel,
    ReactableModel by reactableModel,
    HasAuthorModel by hasAuthorModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasRecipientsModel by hasRecipientsModel,
    HasBodyModel by hasBodyModel,
    HasDateModel by hasDateModel,
    HasAttachmentsModel by hasAttachmentsModel,
    PostableModel by postableModel,
    EditableModel by editableModel,
    DeletableModel by deletableModel,
    HasParentModel by hasParentModel,
    CommentableModel by commentableModel,
    HasParentCommentModel by hasParentCommentModel {

    // MessageModel members arrive through several delegates, so they are taken from messageModel once
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        /**
         * Builds one legacy adapter per facet around the same response, so all fourteen delegates
         * read from a single source, and each adapter goes into the constructor slot of the
         * interface it implements.
         */
        fun fromLegacyMessage(message: MessageResponse) =
            CommentModel(
                LegacyMessageModel(message),
                LegacyReactableModel(message),
                LegacyHasAuthorModel(message),
                LegacyHasUserAuthorModel(message),
                LegacyHasRecipientsModel(message),
                LegacyHasBodyModel(message),
                LegacyHasDateModel(message),
                LegacyHasAttachmentsModel(message),
                LegacyPostableModel(message),
                LegacyEditableModel(message),
                LegacyDeletableModel(message),
                LegacyHasParentModel(message),
                LegacyCommentableModel(message),
                LegacyHasParentCommentModel(message)
            )
    }

    /**
     * The long run of early returns, one per compared property, is what trips this complexity
     * rule.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields null here, which differs from this class, so null returns false; the
        // exact-class check also rejects any other MessageModel implementation holding the same
        // values.
        if (other?.javaClass != javaClass) return false

        other as CommentModel

        // Past the three stored fields, each property below is fetched from its delegate on every
        // call, so the result follows the delegates' current values.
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
        if (body != other.body) return false
        if (mentions != other.mentions) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (createdDate != other.createdDate) return false
        if (attachments != other.attachments) return false
        if (isPostingFailed != other.isPostingFailed) return false
        if (editedDate != other.editedDate) return false
        if (isEdited != other.isEdited) return false
        if (isDeleted != other.isDeleted) return false
        if (deletedBy != other.deletedBy) return false
        if (parentEid != other.parentEid) return false
        // numReplies takes part in equality but not in hashCode, while numComments and
        // recentCommenters from the same facet are compared in neither.
        if (numReplies != other.numReplies) return false
        if (parentCommentEid != other.parentCommentEid) return false

        return true
    }

    /**
     * Folds each hash into the running result by multiplying by 31 and adding, and Int overflow
     * wraps silently; for example, an eid hash of 1 and a type hash of 2 give 31 * 1 + 2 = 33
     * before permissions is added. Leaving numReplies out still gives equal comments equal hashes.
     */
    override fun hashCode(): Int {
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + isReacted.hashCode()
        // Int counts add their own value rather than a hashCode call.
        result = 31 * result + numReactions
        // Nullable values add 0 when null, so a missing reaction type still hashes.
        result = 31 * result + (reactionType?.hashCode() ?: 0)
        result = 31 * result + reactionStats.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + authorState.hashCode()
        result = 31 * result + isExternalAuthor.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + isPostingFailed.hashCode()
        result = 31 * result + (editedDate?.hashCode() ?: 0)
        result = 31 * result + isEdited.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + (deletedBy?.hashCode() ?: 0)
        result = 31 * result + (parentEid?.hashCode() ?: 0)
        result = 31 * result + (parentCommentEid?.hashCode() ?: 0)
        return result
    }
}
