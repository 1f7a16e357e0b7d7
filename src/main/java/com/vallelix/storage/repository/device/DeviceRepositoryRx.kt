/*
 * Holds the latest device model and mirrors parts of it into settings. saveDevice converts the
 * device's notification-type flags into push-notification settings, stores its privacy level, then
 * publishes the model, which observers receive on the IO scheduler.
 */
package com.vallelix.storage.repository.device

import com.vallelix.dagger.IoScheduler
import com.vallelix.feature.settings.notification.itemToRequestTypes
import com.vallelix.module.data.model.domain.DeviceModel
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.module.data.model.domain.NotificationModel
import com.vallelix.storage.repository.SettingsRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceRepositoryRx @Inject internal constructor(
    @IoScheduler private val ioScheduler: Scheduler,
    private val settingsRepository: SettingsRepository,
) {
    /**
     * Starts empty, so observers get nothing before the first save; later subscribers get the
     * latest model immediately.
     */
    private val deviceStorage: BehaviorSubject<DeviceModel> = BehaviorSubject.create()

    fun observeDevice(): Observable<DeviceModel> = deviceStorage
        .observeOn(ioScheduler)

    fun saveDevice(deviceModel: DeviceModel) {
        deviceModel.notificationTypes.let { notificationTypes ->
            // convert notification types to user settings notification.
            // each user-settings notification (except NEW_UPDATE_ON_TIMELINE) consists of several device notification types;
            // it is enabled only if all of them are enabled
            itemToRequestTypes.filterKeys {
                it != NotificationItem.NEW_UPDATE_ON_TIMELINE
            }.map { (item, notificationItems) ->
                item to notificationItems.map {
                    // A type absent from the device's map counts as disabled, so flags true and
                    // absent make the item false.
                    notificationTypes[it] ?: false
                }.reduce { enabledJoined, enabled -> enabledJoined and enabled }
            }.map {
                NotificationModel(it.first, it.second)
            }
        }.let(settingsRepository::savePushNotifications)

        settingsRepository.savePrivacyLevel(deviceModel.privacyLevel)

        // Published last, so observers see the model only after the settings writes have been
        // made.
        deviceStorage.onNext(deviceModel)
    }
}
