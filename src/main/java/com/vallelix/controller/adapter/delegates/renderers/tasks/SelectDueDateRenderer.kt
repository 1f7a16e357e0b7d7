/*
 * Binds an optional due date to a task editor's date and time buttons, labels and clear control.
 * The init block gives all four clickable views one shared listener, so that listener has to tell
 * them apart by the view it receives. render writes the button texts only when a date exists, then
 * switches between the empty and the set state.
 */
package com.vallelix.controller.adapter.delegates.renderers.tasks

import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.DATE_FORMATTER_DAY_MONTH_YEAR
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.formatBy24
import java.time.LocalDateTime

class SelectDueDateRenderer(
    private val selectedDateButton: Button,
    private val selectedTimeButton: Button,
    private val dueDateLabelTextView: TextView,
    private val emptyDueDateLabelTextView: TextView,
    private val dueDateClickArea: View,
    private val clearDueDateButton: View,
    dueDateClickListeners: View.OnClickListener
) : Rendererer<LocalDateTime?> {

    init {
        dueDateClickArea.setOnClickListener(dueDateClickListeners)
        selectedDateButton.setOnClickListener(dueDateClickListeners)
        selectedTimeButton.setOnClickListener(dueDateClickListeners)
        clearDueDateButton.setOnClickListener(dueDateClickListeners)
    }

    override fun render(time: LocalDateTime?) {
        val isDueDateEmpty = time == null

        // On null, the button texts keep their old values; they are hidden further down.
        time?.let {
            selectedDateButton.text = it.format(DATE_FORMATTER_DAY_MONTH_YEAR)
            // The device's 24-hour setting, read from the button's context, is passed to
            // formatBy24.
            selectedTimeButton.text =
                it.toLocalTime()?.formatBy24(DateFormat.is24HourFormat(selectedDateButton.context))
        }

        // The empty label and click area show only when no date is set; the due date label, clear
        // button and date/time buttons show only when one is.
        ViewUtils.setVisible(dueDateLabelTextView, !isDueDateEmpty)
        ViewUtils.setVisible(dueDateClickArea, isDueDateEmpty)
        ViewUtils.setVisible(emptyDueDateLabelTextView, isDueDateEmpty)
        ViewUtils.setVisible(clearDueDateButton, !isDueDateEmpty)

        selectedDateButton.isVisible = !isDueDateEmpty
        selectedTimeButton.isVisible = !isDueDateEmpty
    }
}
