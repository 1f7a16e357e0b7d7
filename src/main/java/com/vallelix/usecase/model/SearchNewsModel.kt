/*
 * Combines six interface views into one news search result through Kotlin class delegation, with
 * each interface forwarded to its own constructor object. fromLegacyMessage wraps a single
 * MessageResponse in six Legacy adapters, so every view reads the same message. Only eid, type and
 * permissions are stored in fields read at construction. All other interface members are passed to
 * the delegates on each call.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.HasPublishDateModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.LegacyEditableModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasDateModel
import com.vallelix.module.data.model.domain.LegacyHasPublishDateModel
import com.vallelix.module.data.model.domain.LegacyHasTitleModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.MessageModel

/**
 * As a data class, equals, hashCode and copy use only these six delegate properties, so two
 * instances are equal only when their delegates are equal; the stored eid, type and permissions
 * play no part.
 */
data class SearchNewsModel(
    val messageModel: MessageModel,
    val hasDateModel: HasDateModel,
    val editableModel: EditableModel,
    val hasPublishDateModel: HasPublishDateModel,
    val hasBodyModel: HasBodyModel,
    val hasTitleModel: HasTitleModel
) : SearchModelData(),
    MessageModel by messageModel,
    HasDateModel by hasDateModel,
    EditableModel by editableModel,
    HasBodyModel by hasBodyModel,
    HasPublishDateModel by hasPublishDateModel,
    HasTitleModel by hasTitleModel {
    // Captured once at construction instead of being delegated on every access
    override val eid = messageModel.eid
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    companion object {
        fun fromLegacyMessage(message: MessageResponse): SearchNewsModel {
            return SearchNewsModel(
                messageModel = LegacyMessageModel(message),
                hasDateModel = LegacyHasDateModel(message),
                editableModel = LegacyEditableModel(message),
                hasPublishDateModel = LegacyHasPublishDateModel(message),
                hasBodyModel = LegacyHasBodyModel(message),
                hasTitleModel = LegacyHasTitleModel(message)
            )
        }
    }
}
