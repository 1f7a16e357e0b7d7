/*
 * Maps the event of a MessageResponse onto HasEventModel, with base fields delegated to a
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.time.ZonedDateTime

class LegacyHasEventModel(message: MessageResponse) : HasEventModel,
    MessageModel by LegacyMessageModel(message) {
    /**
     * Construction throws when the response carries no event.
     */
    private val event = message.event!!
    override val startDate: ZonedDateTime = event.start.dateTime
    override val endDate: ZonedDateTime = event.end.dateTime
    override val isAllDay: Boolean = event.isAllDay
    override val isCancelled: Boolean = event.isCanceled
    override val location: HasEventModel.Location = HasEventModel.Location(event.location?.description)
    /**
     * No metadata or no rsvp gives a null response.
     */
    override val response: HasEventModel.EventResponse? = message.endUserMetadata?.rsvp.fromLegacy()
    override val respondersCount: Map<HasEventModel.EventResponse, Int> =
        event.responderCounts.entries.mapNotNull { (status, count) -> status.fromLegacy()?.let { it to count } }.toMap()
    /**
     * No embedded audience yields an empty list.
     */
    override val audience: List<UserModel> = message.embedded?.audience.orEmpty().map { it.toModel() }
}
