/*
 * Describes an event with start and end date details and an optional location.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.SerializedName

/**
 * With Gson, the JSON keys stay allDay, start and end while the Kotlin properties use other names.
 */
data class Event(
    @SerializedName("allDay") val isAllDay: Boolean,
    @SerializedName("end") val endTime: DateTimeDetails,
    val location: Location?,
    @SerializedName("start") val startTime: DateTimeDetails
)
