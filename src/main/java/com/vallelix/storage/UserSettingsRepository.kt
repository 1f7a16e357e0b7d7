/*
 * Turns a server settings response into per-item email and push notification flags, saves them
 * through SettingsRepository, then publishes the response on a shared flow. Each item counts as
 * enabled only when every one of its request types lists the target. Collectors get the latest
 * published settings when they subscribe.
 */
package com.vallelix.storage

import com.vallelix.feature.settings.notification.itemToRequestTypes
import com.vallelix.module.data.model.api.response.NotificationTypeResponse
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import com.vallelix.storage.repository.SettingsRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserSettingsRepository @Inject internal constructor(private val settingsRepository: SettingsRepository) {
    /**
     * One replayed value with DROP_OLDEST means tryEmit never fails, and each new emission
     * replaces the previous one.
     */
    private val _userSettingsStorageFlow = MutableSharedFlow<UserSettingsResponse>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val userSettingsStorageFlow: Flow<UserSettingsResponse> = _userSettingsStorageFlow.asSharedFlow()

    fun saveUserSettings(userSettings: UserSettingsResponse) {
        // If an item maps to types A and B, and only A lists EMAIL, the item is false; a missing
        // notifications map or missing type also yields false.
        val allEmailNotifications =
            itemToRequestTypes.mapValues { (_, notificationTypes) ->
                notificationTypes.map { notificationType: NotificationTypeResponse ->
                    userSettings.notifications?.get(notificationType)?.contains(UserSettingsResponse.NotificationTarget.EMAIL) ?: false
                }.reduce { acc, enabled -> acc && enabled }
            }.map { NotificationModel(it.key, it.value) }
        settingsRepository.saveEmailNotifications(allEmailNotifications)

        // Push flags are built only for NEW_UPDATE_ON_TIMELINE, checking the MOBILE target.
        val allPushNotifications = itemToRequestTypes.filterKeys {
            it == NotificationItem.NEW_UPDATE_ON_TIMELINE
        }.mapValues { (_, notificationTypes) ->
            notificationTypes.map { notificationType: NotificationTypeResponse ->
                userSettings.notifications?.get(notificationType)?.contains(UserSettingsResponse.NotificationTarget.MOBILE) ?: false
            }.reduce { acc, enabled -> acc && enabled }
        }.map { NotificationModel(it.key, it.value) }
        settingsRepository.savePushNotifications(allPushNotifications)

        // Emitted after both saves, so collectors see settings that are already stored.
        _userSettingsStorageFlow.tryEmit(userSettings)
    }
}
