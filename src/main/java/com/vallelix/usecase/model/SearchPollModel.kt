/*
 * Builds a poll search result from five interface views joined by class delegation: message, date,
 * editing, author and body. fromLegacyMessage wraps one MessageResponse in a Legacy adapter for
 * each view, so all of them read that message. eid, type and permissions are copied from the
 * message view into fields at construction. Other interface members are forwarded to the
 * delegates.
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

data class SearchPollModel(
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
    // Captured once at construction instead of being delegated on every access
    override val eid = messageModel.eid
    /**
     * These fields are set in the class body, so copy(messageModel = ...) runs the constructor
     * again and re-reads all three from the new message view.
     */
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    companion object {
        fun fromLegacyMessage(message: MessageResponse): SearchPollModel {
            return SearchPollModel(
                messageModel = LegacyMessageModel(message),
                hasDateModel = LegacyHasDateModel(message),
                editableModel = LegacyEditableModel(message),
                hasAuthorModel = LegacyHasAuthorModel(message),
                hasBodyModel = LegacyHasBodyModel(message)
            )
        }
    }
}
