package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The user's per-network settings: which targets get each notification type, and who sees
 * private fields.
 */
data class UserSettingsResponse(
    val notifications: Map<NotificationTypeResponse, List<NotificationTarget>>? = null,
    val privacy: Map<PrivacyType, PrivacyOption>? = null
) {
    /**
     * Targets appear in JSON as the lowercase strings "email" and "mobile".
     */
    enum class NotificationTarget {
        @SerializedName("email") EMAIL,
        @SerializedName("mobile") MOBILE
    }

    /**
     * The primary email is the only field with a privacy option here.
     */
    enum class PrivacyType {
        @SerializedName("primaryEmail") PRIMARY_EMAIL
    }

    enum class PrivacyOption {
        @SerializedName("network") NETWORK,
        @SerializedName("none") NONE
    }
}
