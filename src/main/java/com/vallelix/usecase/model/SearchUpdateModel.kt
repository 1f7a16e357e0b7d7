/*
 * Combines separate views of one message (identity, date, editability, author and body) into a
 * single search result, forwarding each interface's members to its constructor part through Kotlin
 * delegation.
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
 * Equality and hashing use only the five constructor parts, so two results are equal exactly when
 * those parts compare equal; the fields in the body play no part.
 */
data class SearchUpdateModel(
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

    // Message identity is captured once at construction time.
    override val eid = messageModel.eid
    /**
     * An override in the class body takes precedence over any delegate, so type and permissions
     * come from messageModel alone.
     */
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    companion object {
        /**
         * Every part wraps the same response, so all five views describe one message.
         */
        fun fromLegacyMessage(message: MessageResponse) =
            SearchUpdateModel(
                LegacyMessageModel(message),
                LegacyHasDateModel(message),
                LegacyEditableModel(message),
                LegacyHasAuthorModel(message),
                LegacyHasBodyModel(message)
            )
    }
}
