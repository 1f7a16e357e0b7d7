/*
 * Formats event reminders by converting minutesBefore into a Duration. EventReminderAlertMapper
 * then picks both the base string and the number shown, and the bold event name is filled in last.
 */
package com.vallelix.feature.alerts.formatter

import android.text.SpannableString
import com.vallelix.extensions.toBold
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.util.SpannableStringFormatter
import java.time.Duration

class EventReminderAlertFormatter(
    private val eventReminderAlertMapper: EventReminderAlertMapper,
    private val spannableStringFormatter: SpannableStringFormatter
) {

    fun getAlertText(alert: AlertResponse): SpannableString {
        val eventName = (alert.body ?: "").toBold()
        val minutesDuration = Duration.ofMinutes(alert.minutesBefore.toLong())
        val timeUnit = eventReminderAlertMapper.getTimeUnit(minutesDuration)

        val alertMessage = eventReminderAlertMapper.getAlertMessageBaseString(minutesDuration)

        // At zero minutes the starting-now string receives only the event name. Otherwise the bold
        // number comes first, e.g. 120 minutes gives "2" and then the name.
        return if (alert.minutesBefore == 0) {
            spannableStringFormatter.formatSpannableString(alertMessage, eventName)
        } else {
            spannableStringFormatter.formatSpannableString(
                alertMessage,
                timeUnit.toString().toBold(),
                eventName
            )
        }
    }
}
