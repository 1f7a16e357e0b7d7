/*
 * Turns reminder options from the API into UI models with localized labels, and supplies the
 * success message text. mapEventReminder marks an option selected when any chosen reminder has the
 * same minutesBefore. mapMinutesBefore picks its label by size: the at-event text for zero, then a
 * minutes, whole-hours or whole-days plural.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder

import android.content.Context

import com.vallelix.feature.settings.eventreminders.EventReminderUiModel
import com.vallelix.module.data.model.api.response.EventReminderResponse
import com.vallelix.module.data.model.domain.ReminderModel

import java.time.Duration

import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class EventReminderSettingsMapper @Inject constructor(private val context: Context) {

    fun getEventReminderSuccessMessage(): String {
        return context.getString(R.string.EVENT_REMINDER_SETTINGS_UPDATED)
    }

    fun mapEventReminder(
        eventReminder: EventReminderResponse,
        selectedRemindersOfEvent: List<ReminderModel>
    ): EventReminderUiModel {
        val minutesBefore = eventReminder.minutesBefore
        val displayedValue = mapMinutesBefore(eventReminder.minutesBefore)
        // Matching uses only minutesBefore, so an empty selection list leaves every option
        // unselected.
        val isSelected = selectedRemindersOfEvent.firstOrNull { it.minutesBefore == minutesBefore } != null
        return EventReminderUiModel(
            minutesBefore,
            displayedValue,
            isSelected
        )
    }

    /**
     * Hours and days are truncated, not rounded: 90 minutes gives toHours 1 and the hours plural
     * with 1, while 1500 minutes gives toDays 1 and the days plural with 1.
     */
    private fun mapMinutesBefore(minutesBefore: Int) = with(Duration.ofMinutes(minutesBefore.toLong())) {
        when {
            isZero ->
                context
                    .getString(R.string.EVENT_REMIMDER_AT_EVENT)

            // Under 60 minutes, the raw minute count is both the plural selector and the format
            // argument.
            toHours() < 1 ->
                context
                    .resources
                    .getQuantityString(R.plurals.EVENT_REMIMDER_BEFORE_MINUTES, minutesBefore, minutesBefore)

            toDays() < 1 ->
                context
                    .resources
                    .getQuantityString(R.plurals.EVENT_REMIMDER_BEFORE_HOURS, toHours().toInt(), toHours().toInt())

            else ->
                context
                    .resources
                    .getQuantityString(R.plurals.EVENT_REMIMDER_BEFORE_DAYS, toDays().toInt(), toDays().toInt())
        }
    }
}
