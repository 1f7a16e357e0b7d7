/*
 * Compound view that lets the user pick a date and time through platform dialogs, showing either
 * the choice or a prompt when nothing is set. Every change goes through set_chosenDateTime, which
 * refreshes the labels and then stores the value read by chosenDateTime. Changes come from the
 * date dialog, the time dialog, the clear button or updateTime from outside. The date dialog keeps
 * any time already stored and otherwise uses 18:00. The time dialog combines the picked time with
 * the stored date.
 */
package com.vallelix.ui.view

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallelix.extensions.DATE_FORMATTER_MONTH_DAY_YEAR
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.formatBy24
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import nl.vallelix.ritualsconnect.R

class DateHourPickerLayout : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * 18:00 serves as the fallback time for a newly picked date and as the time dialog's starting
     * position.
     */
    private val defaultTime = LocalTime.of(18, 0)
    private var _chosenDateTime: LocalDateTime? = null

    val chosenDateTime: LocalDateTime?
        get() = _chosenDateTime

    private lateinit var dateHourPickerChoosenDate: TextView
    private lateinit var dateHourPickerChoosenTime: TextView
    private lateinit var dateHourPickerTextView: TextView
    private lateinit var dateHourPickerClearTimeAndDate: ImageView
    private lateinit var dateHourPickerChooseDateTimeContainer: LinearLayout

    /**
     * The inflated layout must contain every id looked up below, because the lateinit fields are
     * assigned here before any click can reach them. No initial showDateTime call is made, so
     * visibility starts as the layout defines it.
     */
    init {
        inflate(context, R.layout.layout_date_hour_picker, this)
        orientation = VERTICAL

        dateHourPickerTextView = findViewById(R.id.dateHourPickerTextView)
        dateHourPickerChoosenDate = findViewById(R.id.dateHourPickerChoosenDate)
        dateHourPickerChoosenTime = findViewById(R.id.dateHourPickerChoosenTime)
        dateHourPickerClearTimeAndDate = findViewById(R.id.dateHourPickerClearTimeAndDate)
        dateHourPickerChooseDateTimeContainer = findViewById(R.id.dateHourPickerChooseDateTimeContainer)

        dateHourPickerTextView.setOnClickListener { showDatePicker() }
        dateHourPickerChoosenDate.setOnClickListener { showDatePicker() }
        dateHourPickerChoosenTime.setOnClickListener { showTimePicker() }

        dateHourPickerClearTimeAndDate.setOnClickListener { set_chosenDateTime(null) }
    }

    private fun set_chosenDateTime(newTime: LocalDateTime?) {
        // The view is refreshed from the argument before the field changes, so showDateTime never
        // reads the old value.
        showDateTime(newTime)
        this._chosenDateTime = newTime
    }

    fun updateTime(newTime: LocalDateTime?) {
        set_chosenDateTime(newTime)
    }

    private fun showTimePicker() {
        TimePickerDialog(context,
                         R.style.DatePickerTheme,
                         { _, hour, minute ->
                             val newTime = LocalTime.of(hour, minute)
                             // The dialog always opens at 18:00 rather than at the stored time.
                             // The picked hour and minute replace the stored time, and the stored
                             // date is kept.
                             set_chosenDateTime(LocalDateTime.of(_chosenDateTime?.toLocalDate(), newTime))
                         },
                         defaultTime.hour,
                         defaultTime.minute,
                         DateFormat.is24HourFormat(context))
            .show()
    }

    private fun showDatePicker() {
        val datePickerDialog = LocalDate.now().let {
            DatePickerDialog(context,
                             R.style.DatePickerTheme,
                             { _, year, month, dayOfMonth ->
                                 val newDate = LocalDate.of(year, month + 1, dayOfMonth)
                                 set_chosenDateTime(
                                     LocalDateTime.of(
                                         newDate,
                                         _chosenDateTime?.toLocalTime() ?: defaultTime
                                     )
                                 )
                             },
                             it.year,
                             it.monthValue - 1,
                             it.dayOfMonth)
        }
        // Days before today are disabled in the calendar; the time of day is not restricted here.
        datePickerDialog.datePicker.minDate = Instant.now().toEpochMilli()
        datePickerDialog.show()
    }

    private fun showDateTime(newTime: LocalDateTime?) {
        if (newTime == null) {
            dateHourPickerTextView.setVisible(true)
            dateHourPickerChooseDateTimeContainer.setVisible(false)
        } else {
            dateHourPickerTextView.setVisible(false)
            // Null shows only the prompt. A value hides the prompt, fills both labels and then
            // shows their container.
            dateHourPickerChoosenDate.text = newTime.format(DATE_FORMATTER_MONTH_DAY_YEAR)

            val time = newTime.toLocalTime()
            // The same device 24-hour setting drives both the time dialog and this label, so they
            // agree.
            dateHourPickerChoosenTime.text = time.formatBy24(DateFormat.is24HourFormat(context))
            dateHourPickerChooseDateTimeContainer.setVisible(true)
        }
    }
}
