/*
 * Exposes a legacy message's markdown body, and uses an empty string when the response has none.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasMarkDownBodyModel(message: MessageResponse) : HasMarkDownBodyModel,
    MessageModel by LegacyMessageModel(message) {
    override val markdownBody: String = message.markdownBody.orEmpty()
}
