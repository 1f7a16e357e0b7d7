/*
 * Wraps the list of reminder settings that arrives under the JSON key data.
 */
package com.vallelix.module.data.model.api.response

data class EventRemindersResponse(
    val data: List<EventReminderResponse>
)
