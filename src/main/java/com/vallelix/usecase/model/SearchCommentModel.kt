/*
 * Represents a comment found by search as one object that joins several capability interfaces,
 * each implemented by delegating to its own model instance. The companion builds every delegate
 * from the same legacy message response, so all views read one source.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.LegacyEditableModel
import com.vallelix.module.data.model.domain.LegacyHasAuthorModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasDateModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.MessageModel

/**
 * parentEid and parentMessageType describe the message this comment belongs to, while the
 * remaining parameters serve as delegates.
 */
data class SearchCommentModel(
    val parentEid: String,
    val parentMessageType: MessageModel.Type,
    val messageModel: MessageModel,
    val hasDateModel: HasDateModel,
    val editableModel: EditableModel,
    val hasAuthorModel: HasAuthorModel,
    val hasBodyModel: HasBodyModel
) : SearchModelData(),
    MessageModel by messageModel,
    HasDateModel by hasDateModel,
    EditableModel by editableModel,
    HasAuthorModel by hasAuthorModel,
    HasBodyModel by hasBodyModel {

    // Taken once from the message model when the instance is created
    override val eid = messageModel.eid
    /**
     * type and permissions likewise come from messageModel, not from any other delegate.
     */
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    companion object {
        /**
         * A null parentEid throws NullPointerException here. A missing embedded parent passes an
         * empty message-type string to fromLegacy.
         */
        fun fromLegacyMessage(message: MessageResponse): SearchCommentModel {
            return SearchCommentModel(
                parentEid = message.parentEid!!,
                parentMessageType = MessageModel.Type.fromLegacy(
                    message.embedded?.parent?.messageType ?: ""
                ),
                messageModel = LegacyMessageModel(message),
                hasDateModel = LegacyHasDateModel(message),
                editableModel = LegacyEditableModel(message),
                hasAuthorModel = LegacyHasAuthorModel(message),
                hasBodyModel = LegacyHasBodyModel(message)
            )
        }
    }
}
