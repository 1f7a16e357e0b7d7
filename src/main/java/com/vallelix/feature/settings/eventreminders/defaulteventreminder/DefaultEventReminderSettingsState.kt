/*
 * Screen state for the default event reminder settings: the UI rows to show, plus an error wrapped
 * in OneShot; the id comes from UiStateWithIdDelegate.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import com.vallelix.feature.settings.eventreminders.EventReminderUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class DefaultEventReminderSettingsState(
    val reminders: List<EventReminderUiModel>,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
