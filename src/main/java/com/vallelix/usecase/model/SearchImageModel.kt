/*
 * Adapts a message into an image search result by handing MessageModel, ImageModel and
 * HasDateModel to separate delegate objects. The companion builds all three delegates from one
 * MessageResponse, so each view reads the same message. A few properties are stored in fields
 * instead of being forwarded. As a SearchModelData, an instance can sit in a SearchModel's results
 * list.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.LegacyHasDateModel
import com.vallelix.module.data.model.domain.LegacyImageModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.MessageModel

data class SearchImageModel(
    val messageModel: MessageModel,
    val imageModel: ImageModel,
    val hasDateModel: HasDateModel
) : SearchModelData(), MessageModel by messageModel, ImageModel by imageModel, HasDateModel by hasDateModel {
    // Captured once at construction instead of being delegated on every access
    override val eid = messageModel.eid
    override val type = messageModel.type
    override val permissions = messageModel.permissions
    override val createdDate = hasDateModel.createdDate

    companion object {
        fun fromLegacyMessage(message: MessageResponse): SearchImageModel {
            return SearchImageModel(
                messageModel = LegacyMessageModel(message),
                imageModel = LegacyImageModel(message),
                hasDateModel = LegacyHasDateModel(message)
            )
        }
    }
}
