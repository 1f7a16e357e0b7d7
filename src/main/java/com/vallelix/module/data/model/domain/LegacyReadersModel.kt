package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyReadersModel(message: MessageResponse) : ReadersModel,
    MessageModel by LegacyMessageModel(message) {
    override val numReaders: Int = message.numReaders
}
