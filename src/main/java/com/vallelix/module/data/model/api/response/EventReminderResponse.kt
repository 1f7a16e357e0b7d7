/*
 * One reminder setting: minutes before the event, and whether it is on.
 */
package com.vallelix.module.data.model.api.response

data class EventReminderResponse(
    val minutesBefore: Int,
    val enabled: Boolean
)
