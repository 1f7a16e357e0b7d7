/*
 * Passes the nullable htmlBody of a MessageResponse through; base fields are delegated to a
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasHtmlBodyModel(message: MessageResponse) : HasHtmlBodyModel,
    MessageModel by LegacyMessageModel(message) {
    override val htmlBody: String? = message.htmlBody
}
