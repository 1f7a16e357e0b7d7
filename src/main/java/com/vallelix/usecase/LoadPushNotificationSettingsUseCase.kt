/*
 * Fetches a device and the user's settings, then stores the device and the push notification flags
 * locally. execute first bridges the callback-based device lookup into a suspending call. It then
 * loads the user settings and derives the timeline-update flag from them. The device is saved
 * before the notification list, and a null device aborts the call before either save.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.NotificationTypeResponse
import com.vallelix.module.data.model.api.response.UserSettingsResponse
import com.vallelix.module.data.model.domain.DeviceModel
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import com.vallelix.storage.repository.SettingsRepository
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import com.vallelix.util.Logger
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Load push notification settings.
 *
 * This use case loads push notification settings from the api and stores those locally.
 * The device identified by [deviceId] is fetched and saved as well.
 */
class LoadPushNotificationSettingsUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val deviceRepositoryCo: DeviceRepositoryCo,
    private val settingsRepository: SettingsRepository,
    private val loadUserSettingsUseCase: LoadUserSettingsUseCase,
    private val logger: Logger
) {

    suspend fun execute(eid: String, deviceId: String) {
        // Suspends until one of the two callbacks resumes; a failure callback rethrows from
        // execute, so no settings or device are saved.
        val device = suspendCoroutine<DeviceResponse?> { continuation ->
            deviceRepository.getDevice(deviceId, { continuation.resume(it) }, { continuation.resumeWithException(it) })
        }

        val userSettings = loadUserSettingsUseCase.executeCo(eid)
        val pushNotificationFields = userSettings.notifications

        val notificationFields = mutableListOf<NotificationModel>()

        // Get the push notification settings
        val enabled = pushNotificationFields?.get(NotificationTypeResponse.NEW_TIMELINE_UPDATE)
            ?.contains(UserSettingsResponse.NotificationTarget.MOBILE) ?: false
        // enabled is false when notifications are null, when there is no entry for
        // NEW_TIMELINE_UPDATE, or when that entry lacks MOBILE. For example, an entry holding only
        // other targets gives false.
        notificationFields.add(NotificationModel(NotificationItem.NEW_UPDATE_ON_TIMELINE, enabled))

        // A null device throws after logging, before savePushNotifications, so the already
        // computed notification list is not stored either.
        if (device != null) {
            deviceRepositoryCo.saveDevice(DeviceModel.fromLegacy(device))
        } else {
            logger.report("Fetched device object is null")
            throw IllegalStateException("Device must not be null")
        }
        settingsRepository.savePushNotifications(notificationFields)
    }
}
