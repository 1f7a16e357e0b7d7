package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.TagResponse

class LegacyHasTagsModel(message: MessageResponse) : HasTagsModel,
    MessageModel by LegacyMessageModel(message) {
    override val tags: List<TagModel> = message.embedded?.tags.orEmpty().map { TagResponse.toDomain(it) }
}
