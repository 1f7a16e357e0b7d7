package com.vallelix.feature.settings.notification

/**
 * Whether a settings screen edits e-mail or push notifications.
 */
enum class SettingsType {
    /**
     * Two values only: every settings screen edits one or the other.
     */
    EMAIL,
    NOTIFICATION,
}
