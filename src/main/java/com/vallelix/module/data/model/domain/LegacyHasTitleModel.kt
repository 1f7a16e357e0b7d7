/*
 * Title of a MessageResponse, a null title read as empty; base fields are delegated.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasTitleModel(message: MessageResponse) : HasTitleModel,
    MessageModel by LegacyMessageModel(message) {
    override val title: String = message.title.orEmpty()
}
