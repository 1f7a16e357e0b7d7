/*
 * A suspend function taking a collector and a Throwable, which answers the error with one result
 * value on the collector.
 */
package com.vallelix.feature.settings.notification.diagnostics

import kotlinx.coroutines.flow.FlowCollector

// Reports an unsuccessful push notification when triggering it fails.
internal class NotificationsDiagnosticsInteractorTriggerPushNotificationClosure2 :
    suspend (FlowCollector<NotificationsDiagnosticsResult.ApiPushNotificationResult>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NotificationsDiagnosticsResult.ApiPushNotificationResult>,
        error: Throwable
    ) {
        // The error's type and message are not read, so every throwable maps to the same
        // isSuccessful = false result.
        collector.emit(
            NotificationsDiagnosticsResult.ApiPushNotificationResult(
                isSuccessful = false
            )
        )
    }
}
