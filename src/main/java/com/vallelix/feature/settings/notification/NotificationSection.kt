package com.vallelix.feature.settings.notification

/**
 * Entries of a settings screen that open another screen (or the DND, diagnostics or group screens).
 */
enum class NotificationSection {
    PUSH_NOTIFICATIONS,
    EMAIL_NOTIFICATIONS,
    /**
     * DND, DIAGNOSTICS, GROUPS, BUSINESS_UNITS and DEPARTMENTS have no matching SettingsScreen
     * value.
     */
    DND,
    UPDATES,
    CONVERSATIONS_PUSH_NOTIFICATIONS,
    CONVERSATIONS_EMAIL,
    NETWORK,
    TASKS_PUSH_NOTIFICATIONS,
    TASKS_EMAIL,
    JOURNEYS,
    DIAGNOSTICS,
    GROUPS,
    BUSINESS_UNITS,
    DEPARTMENTS,
}
