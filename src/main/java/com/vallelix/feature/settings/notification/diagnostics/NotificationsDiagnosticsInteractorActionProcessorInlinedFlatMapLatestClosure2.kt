/*
 * Forwards the interactor's push notification trigger results to a collector, as a suspend
 * function taking a collector and a trigger action.
 */
package com.vallelix.feature.settings.notification.diagnostics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the push notification trigger flow for every trigger action.
class NotificationsDiagnosticsInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: NotificationsDiagnosticsInteractor
) : suspend (FlowCollector<NotificationsDiagnosticsResult>, NotificationsDiagnosticsAction.TriggerPushNotificationFromApi) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NotificationsDiagnosticsResult>,
        action: NotificationsDiagnosticsAction.TriggerPushNotificationFromApi
    ) {
        // emitAll collects the interactor's flow and suspends until that flow completes, so each
        // call lasts as long as the trigger flow does.
        collector.emitAll(interactor.triggerPushNotification())
    }
}
