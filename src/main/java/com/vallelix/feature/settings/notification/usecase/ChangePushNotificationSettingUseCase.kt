package com.vallelix.feature.settings.notification.usecase

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class ChangePushNotificationSettingUseCase(
    val deviceRepository: DeviceRepository,
    private val deviceRepositoryCo: DeviceRepositoryCo
) {

    fun execute(
        notificationItem: NotificationItem,
        checked: Boolean
    ): Flow<DeviceResponse> {
        // Only the first stored device is used, so one toggle produces exactly one update request
        // instead of re-sending whenever the stored device changes.
        val deviceFlow = deviceRepositoryCo.getDeviceFlow()
            .take(1)
        // Turns the current device into an update request with the item's types switched
        return flow {
            // Each device is handed to the collector, which emits the rebuilt request into this
            // flow.
            deviceFlow.collect(ChangePushNotificationCollector(this, notificationItem, checked))
        }.flatMapLatest { deviceResponse ->
            deviceRepository.updateDevice(deviceResponse)
        }
    }
}
