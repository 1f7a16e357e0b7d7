/*
 * Exposes the parent id of a legacy message exactly as the response gives it, which may be null.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasParentModel(message: MessageResponse)
    : HasParentModel,
    MessageModel by LegacyMessageModel(message) {

    override val parentEid: String? = message.parentEid
}
