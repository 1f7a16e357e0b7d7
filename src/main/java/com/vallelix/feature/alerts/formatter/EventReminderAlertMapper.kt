/*
 * Maps how long before an event a reminder fires to a number and a matching string. Both methods
 * use the same thresholds, so they stay in step: under an hour uses minutes, under a day uses
 * hours, and anything longer uses days.
 */
package com.vallelix.feature.alerts.formatter

import android.content.Context
import java.time.Duration
import nl.vallelix.ritualsconnect.R

class EventReminderAlertMapper(private val context: Context) {

    fun getTimeUnit(durationBefore: Duration): Int {
        return if (durationBefore.isZero) {
            0
        } else {
            when {
                // Values are truncated: 90 minutes shows as 1 hour, and 1500 minutes (25 hours)
                // shows as 1 day.
                durationBefore.toHours() < 1 -> durationBefore.toMinutes().toInt()
                durationBefore.toDays() < 1 -> durationBefore.toHours().toInt()
                else -> durationBefore.toDays().toInt()
            }
        }
    }

    fun getAlertMessageBaseString(durationBefore: Duration): String {
        return when {
            durationBefore.isZero -> context.resources.getString(R.string.NOTIFICATION_ALERT_EVENT_STARTING_NOW)
            // The plural quantity equals getTimeUnit's number for the same duration, so the
            // grammatical form agrees with the value shown.
            durationBefore.toHours() < 1 -> context.resources.getQuantityString(
                R.plurals.NOTIFICATION_ALERT_EVENT_STARTING_MINUTES,
                durationBefore.toMinutes().toInt()
            )
            durationBefore.toDays() < 1 -> context.resources.getQuantityString(
                R.plurals.NOTIFICATION_ALERT_EVENT_STARTING_HOURS,
                durationBefore.toHours().toInt()
            )
            else -> context.resources.getQuantityString(
                R.plurals.NOTIFICATION_ALERT_EVENT_STARTING_DAYS,
                durationBefore.toDays().toInt()
            )
        }
    }
}
