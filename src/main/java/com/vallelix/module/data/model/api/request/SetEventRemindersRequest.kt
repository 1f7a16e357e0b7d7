/*
 * Request body that sends the domain ReminderModel list as is, with no request-specific mapping.
 */
package com.vallelix.module.data.model.api.request

import com.vallelix.module.data.model.domain.ReminderModel

data class SetEventRemindersRequest(
    val reminders: List<ReminderModel>
)
