/*
 * Exposes a legacy message's duplicate flag and the full name of its embedded original author; the
 * name is null when that author is absent.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasDuplicationModel(message: MessageResponse) : HasDuplicationModel,
    MessageModel by LegacyMessageModel(message) {

    override val isDuplicated: Boolean = message.isDuplicate

    override val originalAuthorName: String? = message.embedded?.originalAuthor?.toModel()?.name?.fullName
}
