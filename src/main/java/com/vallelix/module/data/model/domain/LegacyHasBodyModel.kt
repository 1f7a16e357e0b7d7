/*
 * Body and mentions from a MessageResponse; a null body becomes empty, and each mention's type
 * string is parsed by MentionModel.Type.fromString.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasBodyModel(message: MessageResponse) : HasBodyModel,
    MessageModel by LegacyMessageModel(message) {
    override val body: String = message.body.orEmpty()
    override val mentions: List<MentionModel> = message.mentions.orEmpty().map {
        MentionModel(it.start, it.length, it.eid, MentionModel.Type.fromString(it.type))
    }
}
