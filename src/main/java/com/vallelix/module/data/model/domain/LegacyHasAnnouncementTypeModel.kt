/*
 * Wraps a MessageResponse as a message with an announcement type and delegates every other message
 * member to LegacyMessageModel; the type is null when the response has no announcement.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasAnnouncementTypeModel(message: MessageResponse)
    : HasAnnouncementTypeModel,
    MessageModel by LegacyMessageModel(message) {

    override val announcementType: HasAnnouncementTypeModel.Type? =
        message.announcement?.let { HasAnnouncementTypeModel.Type.fromLegacy(it) }
}
