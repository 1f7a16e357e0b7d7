/*
 * Pin state from a MessageResponse: pinned exactly when the pinned object exists, which also
 * supplies pinnedUntil; the pinner comes from embedded data.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.time.ZonedDateTime

class LegacyHasPinModel(message: MessageResponse) : HasPinModel,
    MessageModel by LegacyMessageModel(message) {
    override val pinned: Boolean = message.pinned != null
    override val pinner: UserModel? = message.embedded?.pinner?.toModel()
    override val pinnedUntil: ZonedDateTime? = message.pinned?.until
}
