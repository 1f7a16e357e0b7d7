/*
 * Drives the default event reminder settings screen. Its public calls only post actions to the
 * interactor. Every result the interactor emits comes back through stateReducer, which folds it
 * into the previous state. Loaded reminders replace the whole row list, while an error leaves the
 * rows untouched.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsMapper
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class DefaultEventReminderSettingsViewModel @Inject constructor(
    private val eventReminderSettingsMapper: EventReminderSettingsMapper,
    interactor: DefaultEventReminderSettingsInteractor
) : CoViewModel<DefaultEventReminderSettingsAction, DefaultEventReminderSettingsResult, DefaultEventReminderSettingsState>(interactor) {

    override fun stateReducer(): (DefaultEventReminderSettingsState, DefaultEventReminderSettingsResult) -> DefaultEventReminderSettingsState = { prevState, result ->
        when (result) {
            is DefaultEventReminderSettingsResult.RemindersLoaded -> prevState.copy(reminders = result.reminders.map { eventReminderSettingsMapper.mapEventReminder(it, result.selectedReminders) })
            is DefaultEventReminderSettingsResult.Error -> prevState.copy(error = OneShot(result.error))
        }
    }

    fun subscribe(networkEid: String) = postAction(DefaultEventReminderSettingsAction.Subscribe(networkEid))

    fun load(networkEid: String) = postAction(DefaultEventReminderSettingsAction.LoadData(networkEid))

    fun selectEventReminderSetting(networkEid: String, isSelected: Boolean, position: Int) =
        postAction(DefaultEventReminderSettingsAction.SelectEventReminder(networkEid, isSelected, position))

    /**
     * Starting state before any result arrives: no rows and an empty OneShot, so no error is
     * pending.
     */
    override fun getDefaultState() = DefaultEventReminderSettingsState(reminders = listOf(), error = OneShot.empty())
}
