/*
 * Holds the state of the notification diagnostics screen and turns UI calls into actions for the
 * CoViewModel base class. The base class runs them through the injected interactor and passes each
 * resulting NotificationsDiagnosticsResult to stateReducer. Only isRunning is a plain flag; the
 * DND status, push outcome and errors arrive as OneShot values.
 */
package com.vallelix.feature.settings.notification.diagnostics

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class NotificationsDiagnosticsViewModel @Inject constructor(
    interactor: NotificationsDiagnosticsInteractor
) : CoViewModel<NotificationsDiagnosticsAction, NotificationsDiagnosticsResult, NotificationsDiagnosticsState>(interactor) {

    /**
     * Starts not running, with all three OneShot fields empty, so nothing is reported before a
     * result arrives.
     */
    override fun getDefaultState(): NotificationsDiagnosticsState =
        NotificationsDiagnosticsState(
            false,
            OneShot.empty(),
            OneShot.empty(),
            OneShot.empty()
        )

    /**
     * Each result replaces exactly one field of the previous state and keeps the rest; a repeated
     * DND or push result still produces a fresh OneShot instance.
     */
    override fun stateReducer(): (prevState: NotificationsDiagnosticsState, result: NotificationsDiagnosticsResult) -> NotificationsDiagnosticsState =
        { prevState, result ->
            when (result) {
                is NotificationsDiagnosticsResult.UpdateRunStatus -> prevState.copy(isRunning = result.isRunning)
                is NotificationsDiagnosticsResult.DndStatusResult -> prevState.copy(dndStatus = OneShot(result.isEnabled))
                is NotificationsDiagnosticsResult.ApiPushNotificationResult -> prevState.copy(pushNotificationTriggered = OneShot(result.isSuccessful))
                is NotificationsDiagnosticsResult.Error -> prevState.copy(error = OneShot(result.throwable))
            }
        }

    fun checkDndStatus() {
        postAction(NotificationsDiagnosticsAction.CheckDndStatus)
    }

    fun triggerPushNotification() {
        postAction(NotificationsDiagnosticsAction.TriggerPushNotificationFromApi)
    }

    fun updateRunStatus(isRunning: Boolean) {
        postAction(NotificationsDiagnosticsAction.UpdateTestStatus(isRunning))
    }
}
