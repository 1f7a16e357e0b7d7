/*
 * Websocket payload for a platform announcement: an id, an optional type and link URL, and message
 * parameters.
 */
package com.vallelix.module.data.model.api.websocket

import java.time.ZonedDateTime

data class PlatformAnnouncementPayload(
    val id: String,
    val type: String?,
    val linkUrl: String?,
    val messageParameters: MessageParameters?
) {
    /**
     * Parameter date, parsed as a ZonedDateTime, which may be null.
     */
    data class MessageParameters(val date: ZonedDateTime?)
}
