/*
 * Starts a settings load for a Load action, picking the use case by settings type. EMAIL loads
 * user settings for the network. NOTIFICATION loads push settings for the network and the current
 * device. Any other type does nothing.
 */
package com.vallelix.feature.settings.notification

import kotlinx.coroutines.flow.FlowCollector

internal class NotificationSettingsInteractorLoadNotificationSettingsClosure(
    private val action: NotificationSettingsAction.Load,
    private val interactor: NotificationSettingsInteractor,
) : suspend (FlowCollector<NotificationSettingsResult>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NotificationSettingsResult>) {
        when (action.settingsType) {
            SettingsType.EMAIL ->
                interactor.loadUserSettingsUseCase.executeCo(action.networkEid)
            // If getDeviceIdUseCase returns null, the push settings load is skipped entirely.
            SettingsType.NOTIFICATION ->
                interactor.getDeviceIdUseCase.execute()?.let { deviceId ->
                    interactor.loadPushNotificationSettingsUseCase.execute(
                        action.networkEid,
                        deviceId,
                    )
                }
            else -> Unit
        }
    }
}
