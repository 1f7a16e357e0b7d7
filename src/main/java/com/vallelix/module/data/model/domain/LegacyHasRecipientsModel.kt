/*
 * Recipient count and embedded recipients from a MessageResponse; no embedded recipients gives an
 * empty list while the count stays as sent.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasRecipientsModel(message: MessageResponse) : HasRecipientsModel,
    MessageModel by LegacyMessageModel(message) {
    override val numRecipients: Int = message.numRecipients
    override val recipients: List<RecipientModel> = message.embedded?.recipients.orEmpty().map { it.toModel() }
}
