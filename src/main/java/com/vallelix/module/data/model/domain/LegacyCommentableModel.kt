/*
 * Exposes a MessageResponse as a CommentableModel, delegating MessageModel members to
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyCommentableModel(
    message: MessageResponse
) : CommentableModel, MessageModel by LegacyMessageModel(message) {

    /**
     * Empty list when embedded or its commenters are null.
     */
    override val recentCommenters = message.embedded?.recentCommenters?.map { it.toModel() }.orEmpty()

    override val numComments = message.numComments

    override val numReplies = message.numReplies

}
