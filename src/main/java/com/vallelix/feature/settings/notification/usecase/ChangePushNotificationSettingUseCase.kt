package com.vallelix.feature.settings.notification.usecase

import com.vallelix.module.data.model.api.response.DeviceResponse
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.storage.repository.device.DeviceRepository
import com.vallelix.storage.repository.device.DeviceRepositoryCo
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class ChangePushNotificationSettingUseCase @Inject constructor(
    val deviceRepository: DeviceRepository,
    private val deviceRepositoryCo: DeviceRepositoryCo
) {

    fun execute(
        notificationItem: NotificationItem,
        checked: Boolean
    ): Flow<DeviceResponse> {
        // Only the first stored device is used, so one toggle produces exactly one update request
        // instead of re-sending whenever the stored device changes.
        val deviceFlow = deviceRepositoryCo.deviceFlow
            .take(1)
        // Turns the current device into an update request with the item's types switched
        return flow {
            // Each device is handed to the collector, which emits the rebuilt request into this
            // flow.
            deviceFlow.collect(ChangePushNotificationCollector(this, notificationItem, checked))
        }.flatMapLatest { deviceResponse ->
            // The callback request becomes a flow of the one updated device, or of its error.
            callbackFlow {
                deviceRepository.updateDevice(deviceResponse, { trySend(it); close() }, { close(it) })
                awaitClose()
            }
        }
    }
}
