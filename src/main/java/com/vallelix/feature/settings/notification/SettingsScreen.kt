package com.vallelix.feature.settings.notification

/**
 * The screens of the notification settings flow; each one is a NotificationSettingsFragment.
 */
enum class SettingsScreen {
    NOTIFICATIONS,
    PUSH_NOTIFICATIONS,
    /**
     * Names differ from NotificationSection's, for example EMAIL and CONVERSATION_EMAIL.
     */
    EMAIL,
    UPDATES,
    CONVERSATION_PUSH_NOTIFICATIONS,
    CONVERSATION_EMAIL,
    NETWORK,
    TASKS_PUSH_NOTIFICATIONS,
    TASKS_EMAIL,
    JOURNEYS,
}
