package com.vallelix.module.data.model.api.request

/**
 * Location is nullable, while start and end are required even when allDay is true.
 */
data class Event(
    val allDay: Boolean,
    val end: DateTimeDetails,
    val location: Location?,
    val start: DateTimeDetails
)
