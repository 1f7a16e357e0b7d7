/*
 * Error handler for the settings load flow: it wraps the thrown exception in an Error result and
 * emits it downstream.
 */
package com.vallelix.feature.settings.notification

import kotlinx.coroutines.flow.FlowCollector

internal class NotificationSettingsInteractorLoadNotificationSettingsClosure2 :
    suspend (FlowCollector<NotificationSettingsResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NotificationSettingsResult>, e: Throwable) {
        collector.emit(NotificationSettingsResult.Error(e))
    }
}
