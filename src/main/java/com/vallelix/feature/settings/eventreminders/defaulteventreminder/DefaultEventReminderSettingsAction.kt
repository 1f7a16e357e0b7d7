/*
 * Sealed set of actions for the default event reminder settings screen: each carries the network
 * id, and a selection also carries its on/off flag and minutes before.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

sealed class DefaultEventReminderSettingsAction {
    data class LoadData(val networkEid: String) : DefaultEventReminderSettingsAction()

    data class Subscribe(val networkEid: String) : DefaultEventReminderSettingsAction()

    data class SelectEventReminder(
        val networkEid: String,
        val isSelected: Boolean,
        val minutesBefore: Int
    ) :
        DefaultEventReminderSettingsAction()
}
