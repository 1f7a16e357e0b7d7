/*
 * Builds an event search result from one message response by combining three wrappers over that
 * same response: message identity, date and title. Date and title members are delegated to their
 * wrappers, while eid, type and permissions are copied from the message wrapper.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.LegacyHasDateModel
import com.vallelix.module.data.model.domain.LegacyHasTitleModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.MessageModel

/**
 * Only the three constructor wrappers take part in the generated equals, hashCode and copy; the
 * body properties do not.
 */
data class SearchEventModel(
    val messageModel: MessageModel,
    val hasDateModel: HasDateModel,
    val hasTitleModel: HasTitleModel
) : SearchModelData(), MessageModel, HasDateModel by hasDateModel, HasTitleModel by hasTitleModel {

    // Message properties are read once from the message model when the instance is created
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        fun fromLegacyMessage(message: MessageResponse): SearchEventModel {
            return SearchEventModel(
                LegacyMessageModel(message),
                LegacyHasDateModel(message),
                LegacyHasTitleModel(message)
            )
        }
    }
}
