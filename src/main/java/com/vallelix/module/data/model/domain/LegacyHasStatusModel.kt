/*
 * Translates a legacy message's response status into the domain status enum and delegates every
 * other message member to LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasStatusModel(message: MessageResponse)
    : HasStatusModel,
    MessageModel by LegacyMessageModel(message) {

    /**
     * Published, scheduled, draft and duplicated map one to one; every other response status
     * becomes UNKNOWN, so the mapping always yields a value.
     */
    override val status: HasStatusModel.Status = when (message.status) {
        MessageResponse.Status.PUBLISHED -> HasStatusModel.Status.PUBLISHED
        MessageResponse.Status.SCHEDULED -> HasStatusModel.Status.SCHEDULED
        MessageResponse.Status.DRAFT -> HasStatusModel.Status.DRAFT
        MessageResponse.Status.DUPLICATED -> HasStatusModel.Status.DUPLICATED
        else -> HasStatusModel.Status.UNKNOWN
    }
}
