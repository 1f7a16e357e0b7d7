/*
 * Holds a date and a time zone, with time null when no time is given.
 */
package com.vallelix.module.data.model.api.request

data class DateTimeDetails(
    val date: String,
    val time: String?,
    val timeZone: String
)
