package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyReadableModel(message: MessageResponse) : ReadableModel,
    MessageModel by LegacyMessageModel(message) {
    override val isRead: Boolean = message.endUserMetadata?.isRead == true
}
