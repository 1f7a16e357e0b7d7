/*
 * Gson model for a registered device. It holds on or off flags for each notification type and a
 * privacy level read from lowercase "low", "medium" or "high".
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class DeviceResponse(
    val type: String,
    val deviceId: String,
    val notificationTypes: Map<NotificationTypeResponse, Boolean>,
    val privacyLevel: PrivacyLevel,
    val whitelabelApp: String?,
    val notificationProvider: String,
    val appVersion: String?
) {
    enum class PrivacyLevel {
        @SerializedName("low")
        LOW,

        @SerializedName("medium")
        MEDIUM,

        @SerializedName("high")
        HIGH
    }

    /**
     * Constant strings that match the type and notificationProvider fields for an Android device
     * using Firebase.
     */
    companion object {
        const val ANDROID_TYPE = "android"
        const val NOTIFICATION_PROVIDER_FIREBASE = "firebase"
    }
}
