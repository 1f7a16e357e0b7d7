/*
 * Base message fields from a MessageResponse, serving as the delegate for the Legacy models above.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyMessageModel(message: MessageResponse) : MessageModel {
    override val eid: String = message.eid
    override val type: MessageModel.Type = MessageModel.Type.fromLegacy(message.messageType)
    /**
     * No metadata or no permissions gives an empty string.
     */
    override val permissions: String = message.endUserMetadata?.permissions.orEmpty()
}
