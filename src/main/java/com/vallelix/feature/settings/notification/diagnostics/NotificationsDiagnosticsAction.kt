/*
 * Names the three steps the diagnostics screen can ask for: setting the running flag, checking
 * DND, and triggering a push.
 */
package com.vallelix.feature.settings.notification.diagnostics

sealed class NotificationsDiagnosticsAction {
    data class UpdateTestStatus(val isRunning: Boolean) : NotificationsDiagnosticsAction()
    object CheckDndStatus : NotificationsDiagnosticsAction()
    object TriggerPushNotificationFromApi : NotificationsDiagnosticsAction()
}
