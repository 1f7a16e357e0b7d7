/*
 * Outcomes fed into the default reminder view model's reducer: the loaded reminder options
 * together with those already selected, or an error.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import com.vallelix.module.data.model.api.response.EventReminderResponse
import com.vallelix.module.data.model.domain.ReminderModel

sealed class DefaultEventReminderSettingsResult {
    data class RemindersLoaded(val reminders: List<EventReminderResponse>, val selectedReminders: List<ReminderModel>) : DefaultEventReminderSettingsResult()
    data class Error(val error: Throwable) : DefaultEventReminderSettingsResult()
}
