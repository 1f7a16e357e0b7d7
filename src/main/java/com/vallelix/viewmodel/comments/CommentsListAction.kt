/*
 * Lists every action the comments list can send, each carrying the ids it needs. Because the class
 * is sealed, a `when` over these actions can cover every subclass without an else branch.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.module.data.model.domain.ReactableModel

sealed class CommentsListAction {
    /**
     * parentCommentEid is nullable, so a subscription can be made with or without a parent comment
     * id.
     */
    data class SubscribeForData(val networkEid: String, val parentEid: String, val parentCommentEid: String?) :
        CommentsListAction()

    /**
     * Has the same ids as SubscribeForData plus an offset, so two loads for one parent differ only
     * by offset.
     */
    data class LoadData(val networkEid: String, val parentEid: String, val parentCommentEid: String?, val offset: Int) :
        CommentsListAction()

    /**
     * isReact and reactionType together say which reaction to set or clear on one comment.
     */
    data class ChangeReaction(
        val networkEid: String,
        val commentEid: String,
        val isReact: Boolean,
        val reactionType: ReactableModel.ReactionType
    ) : CommentsListAction()

    data class DeleteComment(val networkEid: String, val commentEid: String) : CommentsListAction()

    data class TranslateComment(
        val networkEid: String,
        val parentEid: String,
        val commentEid: String,
        val parentCommentEid: String?
    ) : CommentsListAction()

    data class RemoveTranslation(val parentEid: String, val commentEid: String) : CommentsListAction()

    data class ExpandComment(val commentEid: String) : CommentsListAction()

    data class OpenComposeComment(val parentEid: String, val commentEid: String) : CommentsListAction()

    /**
     * Unlike its siblings this is a plain class, so equality is by identity: two PreviewFile
     * actions with equal fields are not equal. Only fileUrl may be null.
     */
    class PreviewFile(
        val networkEid: String,
        val fileUrl: String?,
        val fileName: String,
        val mimeType: String
    ) : CommentsListAction()

    data class NavigateToAuthor(val networkEid: String, val authorEid: String) : CommentsListAction()

    data class ReportMessage(val networkEid: String, val messageEid: String) : CommentsListAction()

    data class ReportUser(val networkEid: String, val userEid: String) : CommentsListAction()

    data class BlockMessage(val networkEid: String, val messageEid: String) : CommentsListAction()

    data class BlockUser(val networkEid: String, val userEid: String) : CommentsListAction()

    data class HandleUrlClick(val url: String) : CommentsListAction()
}
