/*
 * Converts each embedded participant of a legacy message with toModel, and gives an empty list
 * when no participants are embedded.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasParticipantsModel(message: MessageResponse)
    : HasParticipantsModel,
    MessageModel by LegacyMessageModel(message) {

    override val participants = message.embedded?.participants?.map { it.toModel() } ?: listOf()
}
