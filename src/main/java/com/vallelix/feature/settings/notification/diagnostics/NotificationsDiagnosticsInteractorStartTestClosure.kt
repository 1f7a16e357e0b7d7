/*
 * Emits one run status result that copies the isRunning flag from the status update action given
 * at construction.
 */
package com.vallelix.feature.settings.notification.diagnostics

import kotlinx.coroutines.flow.FlowCollector

internal class NotificationsDiagnosticsInteractorStartTestClosure(
    private val action: NotificationsDiagnosticsAction.UpdateTestStatus
) : suspend (FlowCollector<NotificationsDiagnosticsResult.UpdateRunStatus>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<NotificationsDiagnosticsResult.UpdateRunStatus>) {
        // Each invoke makes exactly one emit, so a collector receives a single UpdateRunStatus per
        // call.
        collector.emit(
            NotificationsDiagnosticsResult.UpdateRunStatus(
                isRunning = action.isRunning
            )
        )
    }
}
