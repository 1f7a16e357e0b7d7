/*
 * Forwards the results of the interactor's test run flow, which is built from the status update
 * action, to a collector.
 */
package com.vallelix.feature.settings.notification.diagnostics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the test run flow for every test status update.
class NotificationsDiagnosticsInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: NotificationsDiagnosticsInteractor
) : suspend (FlowCollector<NotificationsDiagnosticsResult>, NotificationsDiagnosticsAction.UpdateTestStatus) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<NotificationsDiagnosticsResult>,
        action: NotificationsDiagnosticsAction.UpdateTestStatus
    ) {
        // The action is passed through to startTest, and this call returns only after that flow
        // completes.
        collector.emitAll(interactor.startTest(action))
    }
}
