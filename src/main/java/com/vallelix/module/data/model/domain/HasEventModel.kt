/*
 * Event data on a message; the nested types give the location a nullable name and define four
 * responses, which also key the per-response counts.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

interface HasEventModel : MessageModel {
    val startDate: ZonedDateTime
    val endDate: ZonedDateTime
    val isAllDay: Boolean
    val isCancelled: Boolean
    val location: Location
    val response: EventResponse?
    val respondersCount: Map<EventResponse, Int>
    val audience: List<UserModel>

    data class Location(val name: String?)

    enum class EventResponse { ATTEND, MAYBE, DECLINE, UNSPECIFIED }
}
