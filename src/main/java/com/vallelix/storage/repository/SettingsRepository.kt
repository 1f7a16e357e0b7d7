/*
 * Keeps the privacy level and the push and email notification flags in memory and signals changes
 * through one shared trigger flow. Each save writes its storage first and then emits Unit on the
 * trigger; the getter flows are built from that trigger together with this repository. The trigger
 * replays its latest value and drops the oldest on overflow, so tryEmit never fails and a new
 * collector receives one signal at once.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class SettingsRepository @Inject constructor() {
    @Volatile
    internal var privacyLevelStorage: DeviceResponse.PrivacyLevel = DeviceResponse.PrivacyLevel.HIGH
    internal val pushNotificationSettingsMap: ConcurrentHashMap<NotificationItem, Boolean> = ConcurrentHashMap()
    internal val emailNotificationSettingsMap: ConcurrentHashMap<NotificationItem, Boolean> = ConcurrentHashMap()

    private val _updateTriggerFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val updateTriggerFlow = _updateTriggerFlow.asSharedFlow()

    init {
        // Seeds the replay cache so a first collector is triggered even before any save.
        _updateTriggerFlow.tryEmit(Unit)
    }

    fun getPrivacyLevelFlow(): Flow<DeviceResponse.PrivacyLevel> =
        SettingsRepositoryGetPrivacyLevelFlowInlinedMapClosure(
            updateTriggerFlow,
            this
        )

    fun savePrivacyLevel(level: DeviceResponse.PrivacyLevel) {
        privacyLevelStorage = level
        // The write precedes the signal, so collectors woken by it find the new level.
        _updateTriggerFlow.tryEmit(Unit)
    }

    fun getPushNotificationsFlow(itemsToObserve: List<NotificationItem>): Flow<List<NotificationModel>> =
        SettingsRepositoryGetPushNotificationsFlowInlinedMapClosure(
            updateTriggerFlow,
            itemsToObserve,
            this
        )

    fun savePushNotifications(notifications: List<NotificationModel>) {
        notifications.forEach {
            // Later entries for the same item overwrite earlier ones; items not listed keep their
            // stored flag.
            pushNotificationSettingsMap[it.notificationItem] = it.enabled
        }
        _updateTriggerFlow.tryEmit(Unit)
    }

    fun getEmailNotificationsFlow(itemsToObserve: List<NotificationItem>): Flow<List<NotificationModel>> =
        SettingsRepositoryGetEmailNotificationsFlowInlinedMapClosure(
            updateTriggerFlow,
            itemsToObserve,
            this
        )

    fun saveEmailNotifications(notifications: List<NotificationModel>) {
        notifications.forEach {
            // An empty list changes no flags but still emits a trigger.
            emailNotificationSettingsMap[it.notificationItem] = it.enabled
        }
        _updateTriggerFlow.tryEmit(Unit)
    }
}
