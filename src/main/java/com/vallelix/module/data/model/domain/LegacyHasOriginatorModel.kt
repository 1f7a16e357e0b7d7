/*
 * Exposes a legacy message's embedded originator converted with toModel, or null when no
 * originator is embedded.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasOriginatorModel(message: MessageResponse)
    : HasOriginatorModel,
    MessageModel by LegacyMessageModel(message) {

    override val originator: UserModel? = message.embedded?.originator?.toModel()
}
