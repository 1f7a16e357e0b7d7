/*
 * Describes a push-notification diagnostics request for one device.
 */
package com.vallelix.module.data.model.api.request

data class DebugPushNotificationsRequest(
    val deviceId: String,
    val payload: Payload = Payload()
) {
    /**
     * Because of the defaults, callers need to supply only deviceId.
     */
    data class Payload(
        val type: String = "pushNotificationDiagnostics"
    )
}
