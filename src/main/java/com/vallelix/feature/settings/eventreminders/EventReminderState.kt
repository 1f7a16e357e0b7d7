/*
 * Immutable screen state: reminder rows, OneShot error and success values, and a
 * UiStateWithIdDelegate created per instance.
 */
package com.vallelix.feature.settings.eventreminders

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class EventReminderState(
    val reminders: List<EventReminderUiModel>,
    val error: OneShot<Throwable>,
    val success: OneShot<String>,
) : UiStateWithId by UiStateWithIdDelegate()
