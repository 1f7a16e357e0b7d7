package com.vallelix.ui.models

/**
 * Represents a reminder in the current app.
 */
data class Reminder(
    val isReminderActive: Boolean,
    val canSetReminder: Boolean,
)
