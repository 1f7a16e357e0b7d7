package com.vallelix.feature.settings.notification.group

/**
 * The state of the "all groups" switch of a collection: all notifications on, all off, some off
 * (NEUTRAL), or a change being sent.
 */
enum class AllSelectedResult {
    ENABLED,
    DISABLED,
    /**
     * Mixed groups map here, so the switch is neither fully on nor off.
     */
    NEUTRAL,
    IN_PROGRESS,
}
