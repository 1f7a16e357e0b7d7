/*
 * Actions for the event reminder settings: load, subscribe and set a reminder for a message in a
 * network, or mark a reminder some minutes before as selected.
 */
package com.vallelix.feature.settings.eventreminders

sealed class EventReminderAction {
    data class LoadData(val networkEid: String, val messageEid: String) : EventReminderAction()

    data class Subscribe(val networkEid: String, val messageEid: String) : EventReminderAction()

    data class SetEventReminder(val networkEid: String, val messageEid: String) : EventReminderAction()

    data class SelectEventReminder(val messageEid: String, val isSelected: Boolean, val minutesBefore: Int) : EventReminderAction()
}
