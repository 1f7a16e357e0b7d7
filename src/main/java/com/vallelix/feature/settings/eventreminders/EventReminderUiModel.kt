/*
 * One reminder row: offset in minutes, label and checked flag.
 */
package com.vallelix.feature.settings.eventreminders

data class EventReminderUiModel(
    val minutesBefore: Int,
    val text: String,
    val checked: Boolean,
)
