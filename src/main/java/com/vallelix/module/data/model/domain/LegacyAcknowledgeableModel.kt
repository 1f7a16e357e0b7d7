/*
 * Reads acknowledgement data from a MessageResponse, delegating base fields to a
 * LegacyMessageModel; missing end-user metadata counts as not acknowledged by the user.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyAcknowledgeableModel(message: MessageResponse) : AcknowledgeableModel,
    MessageModel by LegacyMessageModel(message) {
    override val isAcknowledgeable: Boolean = message.isAcknowledgeable
    override val numAcknowledged: Int = message.numAcknowledged
    override val isAcknowledgedByUser: Boolean = message.endUserMetadata?.isAcknowledged == true
}
