/*
 * Diagnostics UI state with a running flag and OneShot-wrapped results.
 */
package com.vallelix.feature.settings.notification.diagnostics

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate is not a constructor property, so equals ignores it and copy creates a fresh one.
 */
data class NotificationsDiagnosticsState(
    val isRunning: Boolean,
    val dndStatus: OneShot<Boolean>,
    val pushNotificationTriggered: OneShot<Boolean>,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
