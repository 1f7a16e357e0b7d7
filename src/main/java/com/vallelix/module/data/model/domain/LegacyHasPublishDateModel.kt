/*
 * Passes the nullable publishAt of a MessageResponse through, with base fields delegated to a
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.time.ZonedDateTime

class LegacyHasPublishDateModel(message: MessageResponse) : HasPublishDateModel,
    MessageModel by LegacyMessageModel(message) {
    override val publishAt: ZonedDateTime? = message.publishAt
}
