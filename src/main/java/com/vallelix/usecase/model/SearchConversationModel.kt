/*
 * Turns a conversation search response into a search result that acts as a message. Each Legacy
 * wrapper is built from the conversation's embedded last message, and the author, body, date and
 * editing interfaces forward their calls to those wrappers. Only the conversation id comes from
 * the conversation itself and is held apart in conversationEid, so the inherited eid names the
 * last message rather than the conversation.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.SearchConversationResponse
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
 * As a data class, its equality, hashing and copy cover only the six constructor properties, not
 * the eid, type and permissions declared in the body.
 */
data class SearchConversationModel(
    val conversationEid: String,
    val messageModel: MessageModel,
    val hasDateModel: HasDateModel,
    val hasAuthorModel: HasAuthorModel,
    val hasBodyModel: HasBodyModel,
    val editableModel: EditableModel
) : SearchModelData(),
    MessageModel,
    HasAuthorModel by hasAuthorModel,
    HasBodyModel by hasBodyModel,
    HasDateModel by hasDateModel,
    EditableModel by editableModel {

    // Message properties are read once from the message model when the instance is created
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        fun fromConversationResponse(searchConversationResponse: SearchConversationResponse): SearchConversationModel {
            // Every part of the result except conversationEid is derived from this one message
            // response.
            val messageResponse: MessageResponse = searchConversationResponse.embedded.lastMessage

            return SearchConversationModel(
                searchConversationResponse.eid,
                LegacyMessageModel(messageResponse),
                LegacyHasDateModel(messageResponse),
                LegacyHasAuthorModel(messageResponse),
                LegacyHasBodyModel(messageResponse),
                LegacyEditableModel(messageResponse)
            )
        }
    }
}
