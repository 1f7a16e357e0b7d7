/*
 * Returns a copy of the settings in which one target is added to or removed from the target
 * collection of each notification type the item maps to; all other types keep their entries.
 */
package com.vallelix.feature.settings.notification.usecase

import com.vallelix.feature.settings.notification.itemToRequestTypes
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.module.data.model.domain.NotificationItem

/**
 * Adds or removes the target for every notification type of the item.
 */
fun UserSettingsResponse.withNotificationSetting(
    item: NotificationItem,
    enabled: Boolean,
    target: UserSettingsResponse.NotificationTarget
): UserSettingsResponse {
    // A missing map starts empty; the mutable copy leaves the receiver's own map unchanged.
    val updated = notifications.orEmpty().toMutableMap()
    // An item with no entry in itemToRequestTypes changes nothing, though a copy is still
    // returned.
    itemToRequestTypes[item].orEmpty().forEach { notificationType ->
        val targets = updated[notificationType].orEmpty() - target
        // The target was removed first and is added back only when enabled, so enabling a type
        // that already has it does not add a second copy.
        updated[notificationType] = if (enabled) targets + target else targets
    }
    return copy(notifications = updated)
}
