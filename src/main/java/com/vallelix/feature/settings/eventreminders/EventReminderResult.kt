/*
 * Sealed outcomes of loading an event's reminder options and of saving a reminder choice; each
 * failure carries its Throwable.
 */
package com.vallelix.feature.settings.eventreminders

import com.vallelix.module.data.model.api.response.EventReminderResponse
import com.vallelix.module.data.model.domain.ReminderModel

sealed class EventReminderResult {

    /**
     * Carries every available reminder together with the ones already selected for this event.
     */
    data class RemindersLoaded(
        val reminders: List<EventReminderResponse>,
        val selectedRemindersOfEvent: List<ReminderModel>
    ) : EventReminderResult()

    data class LoadDataFailed(val error: Throwable) : EventReminderResult()

    data class SetEventReminderFailed(val error: Throwable) : EventReminderResult()

    object SetEventReminderSuccess : EventReminderResult()
}
