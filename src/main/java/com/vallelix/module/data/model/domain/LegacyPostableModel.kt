package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyPostableModel(message: MessageResponse) : PostableModel,
    MessageModel by LegacyMessageModel(message) {
    override val isPostingFailed: Boolean = message.isMessagePostingFailed
}
