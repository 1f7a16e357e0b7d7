/*
 * Exposes the id of a legacy message's parent comment, which is null when the response has no
 * parent comment.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasParentCommentModel(message: MessageResponse) : HasParentCommentModel,
    MessageModel by LegacyMessageModel(message) {

    override val parentCommentEid: String? = message.parentComment?.eid
}
