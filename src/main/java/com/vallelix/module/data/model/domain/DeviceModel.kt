/*
 * Immutable value describing one device: its type, id, per-notification-type on/off flags, privacy
 * level and optional app details, built by a factory that copies a DeviceResponse field for field.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.NotificationTypeResponse

data class DeviceModel(
    val type: String,
    val deviceId: String,
    val notificationTypes: Map<NotificationTypeResponse, Boolean>,
    val privacyLevel: DeviceResponse.PrivacyLevel,
    val whitelabelApp: String?,
    val appVersion: String?
) {
    companion object {
        /**
         * Nothing is mapped or validated here, so null whitelabelApp or appVersion values stay
         * null.
         */
        fun fromLegacy(device: DeviceResponse) = DeviceModel(
            type = device.type,
            deviceId = device.deviceId,
            notificationTypes = device.notificationTypes,
            privacyLevel = device.privacyLevel,
            whitelabelApp = device.whitelabelApp,
            appVersion = device.appVersion
        )
    }
}
