/*
 * Adds a legacy message's header background URL and header id to the delegated message model, each
 * null when the response lacks it.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasHeaderImageModel(message: MessageResponse) : HasHeaderImageModel,
    MessageModel by LegacyMessageModel(message) {
    override val headerImage: String? = message.headerBackgroundUrl
    override val headerEid: String? = message.headerBackground?.eid
}
