/*
 * The closed set of values the diagnostics flows emit: DND status, push trigger outcome, run
 * status and a wrapped error, so a when over them can be exhaustive.
 */
package com.vallelix.feature.settings.notification.diagnostics

sealed class NotificationsDiagnosticsResult {

    data class DndStatusResult(val isEnabled: Boolean) : NotificationsDiagnosticsResult()

    data class ApiPushNotificationResult(val isSuccessful: Boolean) : NotificationsDiagnosticsResult()

    data class UpdateRunStatus(val isRunning: Boolean) : NotificationsDiagnosticsResult()

    data class Error(val throwable: Throwable) : NotificationsDiagnosticsResult()
}
