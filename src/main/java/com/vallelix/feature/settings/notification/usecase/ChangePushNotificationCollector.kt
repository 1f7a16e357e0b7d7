/*
 * Builds a device update request from each device it receives and emits it into the wrapped
 * collector. The device's notification-type states are copied, every type linked to the chosen
 * item is set to the checked value, and the other fields are carried over with a fixed provider
 * string.
 */
package com.vallelix.feature.settings.notification.usecase

import com.vallelix.feature.settings.notification.itemToRequestTypes
import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.api.response.NotificationTypeResponse
import com.vallelix.module.data.model.domain.DeviceModel
import com.vallelix.module.data.model.domain.NotificationItem
import kotlinx.coroutines.flow.FlowCollector

class ChangePushNotificationCollector(
    private val collector: FlowCollector<@JvmSuppressWildcards DeviceResponse>,
    private val notificationItem: NotificationItem,
    private val checked: Boolean
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val deviceModel = value as DeviceModel
        // The states go into a new mutable map, so the device model's own map is left unchanged.
        val stateMap: MutableMap<NotificationTypeResponse, Boolean> =
            deviceModel.notificationTypes.toMutableMap()
        // An item with no entry changes nothing, so the request repeats the current states. For
        // example, {A=false, B=true} with the item linked to [A] and checked true becomes {A=true,
        // B=true}.
        itemToRequestTypes.get(notificationItem)?.forEach {
            stateMap[it] = checked
        }
        collector.emit(
            DeviceResponse(
                type = deviceModel.type,
                deviceId = deviceModel.deviceId,
                notificationTypes = stateMap,
                privacyLevel = deviceModel.privacyLevel,
                whitelabelApp = deviceModel.whitelabelApp,
                notificationProvider = "firebase",
                appVersion = deviceModel.appVersion
            )
        )
    }
}
