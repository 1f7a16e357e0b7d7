/*
 * Turns a device's per-type notification flags into per-item notification settings and saves them,
 * along with the privacy level, through SettingsRepository. It then publishes the device on
 * deviceFlow, after both saves.
 */
package com.vallelix.storage.repository.device

import com.vallelix.feature.settings.notification.itemToRequestTypes
import com.vallelix.module.data.model.api.response.NotificationTypeResponse
import com.vallelix.module.data.model.domain.DeviceModel
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import com.vallelix.storage.repository.SettingsRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceRepositoryCo @Inject internal constructor(private val settingsRepository: SettingsRepository) {

    /**
     * Keeping only the newest device with DROP_OLDEST means tryEmit never fails, and each new
     * collector gets the last saved device at once.
     */
    private val _deviceFlow = MutableSharedFlow<DeviceModel>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val deviceFlow: SharedFlow<DeviceModel> = _deviceFlow.asSharedFlow()

    /**
     * NEW_UPDATE_ON_TIMELINE is left out. A type missing from notificationTypes counts as off, so
     * types [A, B] with only A true gives false. Each item needs at least one type, because reduce
     * throws on an empty list.
     */
    @Suppress("MagicNumber")
    fun saveDevice(deviceModel: DeviceModel) {
        // An item counts as enabled only when all of its request types are enabled
        val notificationsList = itemToRequestTypes.filterNot { (item) -> item == NotificationItem.NEW_UPDATE_ON_TIMELINE }.map { (item, types: List<NotificationTypeResponse>) ->
            item to types.map { deviceModel.notificationTypes[it] ?: false }.reduce { all, isSet -> all && isSet }
        }.map {
            NotificationModel(it.first, it.second)
        }

        settingsRepository.savePushNotifications(notificationsList)
        settingsRepository.savePrivacyLevel(deviceModel.privacyLevel)
        _deviceFlow.tryEmit(deviceModel)
    }
}
