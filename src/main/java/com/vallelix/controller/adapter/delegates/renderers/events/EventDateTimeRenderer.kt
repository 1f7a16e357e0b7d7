/*
 * Writes one part of an event's start or end date-time into one of four buttons. Each render
 * call's type picks the single button that gets new text, so a full display needs one call per
 * type, and the other buttons keep their earlier text. The same click listener, set once at
 * construction, receives taps from all four buttons.
 */
package com.vallelix.controller.adapter.delegates.renderers.events

import android.text.format.DateFormat
import android.view.View
import com.google.android.material.button.MaterialButton
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.DATE_FORMATTER_DAY_MONTH_YEAR
import com.vallelix.extensions.formatBy24
import com.vallelix.extensions.visible
import java.time.LocalDateTime

class EventDateTimeRenderer(
    private val startDateButton: MaterialButton,
    private val startTimeButton: MaterialButton,
    private val endDateButton: MaterialButton,
    private val endTimeButton: MaterialButton,
    clickListener: View.OnClickListener
) : Rendererer<EventDateTimeRenderer.EventDateTimeRendererModel> {

    init {
        startDateButton.setOnClickListener(clickListener)
        startTimeButton.setOnClickListener(clickListener)
        endDateButton.setOnClickListener(clickListener)
        endTimeButton.setOnClickListener(clickListener)
    }

    override fun render(item: EventDateTimeRendererModel) {
        val isAllDay = item.allDay
        // Time buttons follow allDay on every call, whatever the type, so the most recent call's
        // flag decides their visibility.
        startTimeButton.visible = !isAllDay
        endTimeButton.visible = !isAllDay

        when (item.eventDateTimeType) {
            EventDateTimeType.START_DATE ->
                startDateButton.text = item.dateTime.format(DATE_FORMATTER_DAY_MONTH_YEAR)
            // The 12- or 24-hour choice follows the device setting, read through the button's
            // context on each render.
            EventDateTimeType.START_TIME ->
                startTimeButton.text = item.dateTime.toLocalTime()
                    .formatBy24(DateFormat.is24HourFormat(startTimeButton.context))
            EventDateTimeType.END_DATE ->
                endDateButton.text = item.dateTime.format(DATE_FORMATTER_DAY_MONTH_YEAR)
            EventDateTimeType.END_TIME ->
                endTimeButton.text = item.dateTime.toLocalTime()
                    .formatBy24(DateFormat.is24HourFormat(endTimeButton.context))
        }
    }

    /**
     * Carries one date-time plus the type saying which part to show: date types use the date
     * format, time types only its local time.
     */
    data class EventDateTimeRendererModel(
        val eventDateTimeType: EventDateTimeType,
        val dateTime: LocalDateTime,
        val allDay: Boolean
    )

    enum class EventDateTimeType {
        START_DATE, START_TIME, END_DATE, END_TIME
    }
}
