package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacySubscribableModel(message: MessageResponse) : SubscribableModel,
    MessageModel by LegacyMessageModel(message) {
    override val isSubscribed: Boolean = message.endUserMetadata?.isSubscribed == true
}
