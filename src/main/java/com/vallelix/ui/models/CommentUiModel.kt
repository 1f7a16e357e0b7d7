/*
 * Bundles the display state of one comment: author, body, reactions, attachments, translation,
 * reply count, and deletion and lock flags. Its many capability interfaces let shared code work
 * with it through any single one of them.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel

data class CommentUiModel(
    override val eid: String,
    override val reactions: Reactions,
    override val hasOptions: Boolean,
    override val body: Body,
    override val isPostingFailed: Boolean,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val pronoun: String?,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val permissions: String,
    override val deletedText: String?,
    override val translation: Translation? = null,
    override val numReplies: Int = 0,
    override val isParentCommentDeleted: Boolean,
    val isLocked: Boolean
) : Reactable,
    HasOptions,
    HasTimestamp,
    HasAttachments,
    HasAvatar,
    HasAuthor,
    HasUserAuthor,
    Deletable,
    HasBody,
    Translatable,
    HasPostingFailed,
    HasAuthorPronoun,
    HasReplies,
    HasDeletableParentComment {
    /**
     * Declared in the body, so every instance reports COMMENT and this value stays out of equals,
     * hashCode and copy.
     */
    override val type: MessageModel.Type = MessageModel.Type.COMMENT
}
