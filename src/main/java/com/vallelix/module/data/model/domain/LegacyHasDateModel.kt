/*
 * Creation date of a MessageResponse, a missing date read as Date(0); base fields are delegated.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

class LegacyHasDateModel(message: MessageResponse) : HasDateModel,
    MessageModel by LegacyMessageModel(message) {
    override val createdDate: Date = message.created ?: Date(0)
}
