/*
 * Response model for a debug push request: the provider name and an optional message.
 */
package com.vallelix.module.data.model.api.response

data class DebugPushNotificationsResponse(
    val provider: String,
    val message: String?
)
