/*
 * Holds the state for the event reminder settings screen, passing the injected interactor to
 * CoViewModel. init posts Subscribe and then LoadData, once per instance. setEventReminder and
 * selectEventReminder post further actions. The reducer turns loaded reminders into UI models with
 * selection flags, and wraps errors and the success message in OneShot values.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder

import com.vallelix.feature.settings.eventreminders.EventReminderAction
import com.vallelix.feature.settings.eventreminders.EventReminderAction.LoadData
import com.vallelix.feature.settings.eventreminders.EventReminderAction.SelectEventReminder
import com.vallelix.feature.settings.eventreminders.EventReminderAction.SetEventReminder
import com.vallelix.feature.settings.eventreminders.EventReminderAction.Subscribe
import com.vallelix.feature.settings.eventreminders.EventReminderResult
import com.vallelix.feature.settings.eventreminders.EventReminderResult.LoadDataFailed
import com.vallelix.feature.settings.eventreminders.EventReminderResult.RemindersLoaded
import com.vallelix.feature.settings.eventreminders.EventReminderResult.SetEventReminderFailed
import com.vallelix.feature.settings.eventreminders.EventReminderResult.SetEventReminderSuccess
import com.vallelix.feature.settings.eventreminders.EventReminderState
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class EventReminderSettingsViewModel @Inject constructor(
    private val eventReminderSettingsMapper: EventReminderSettingsMapper,
    interactor: EventReminderSettingsInteractor
) : CoViewModel<EventReminderAction, EventReminderResult, EventReminderState>(interactor) {

    /**
     * Each call builds a fresh state with no reminders and empty one-shot events.
     */
    override fun getDefaultState(): EventReminderState = EventReminderState(
            reminders = emptyList(),
            error = OneShot.empty(),
            success = OneShot.empty()
        )

    /**
     * Each result changes only its own field through copy, so a failure keeps the reminders loaded
     * last. RemindersLoaded rebuilds the whole list, checking each option against
     * result.selectedRemindersOfEvent.
     */
    override fun stateReducer(): (EventReminderState, EventReminderResult) -> EventReminderState = { prevState, result ->
        when (result) {
            is RemindersLoaded -> prevState.copy(
                reminders = result.reminders.map {
                    eventReminderSettingsMapper.mapEventReminder(it, result.selectedRemindersOfEvent)
                }
            )
            is LoadDataFailed -> prevState.copy(error = OneShot(result.error))
            is SetEventReminderFailed -> prevState.copy(error = OneShot(result.error))
            // SetEventReminderSuccess is matched as a single value, not by type, and it stores the
            // localized updated-settings message.
            SetEventReminderSuccess -> prevState.copy(
                success = OneShot(eventReminderSettingsMapper.getEventReminderSuccessMessage())
            )
        }
    }

    /**
     * Only the first init call posts actions, and later calls with other ids are ignored.
     */
    private var isInited = false

    fun init(networkEid: String, messageEid: String) {
        if (isInited) return
        isInited = true
        // Subscribe is posted before LoadData, and both carry the same network and message ids.
        postAction(Subscribe(networkEid, messageEid))
        postAction(LoadData(networkEid, messageEid))
    }

    fun setEventReminder(networkEid: String, messageEid: String) = postAction(
        SetEventReminder(networkEid, messageEid)
    )

    /**
     * The reducer changes reminders only on RemindersLoaded, so posting this action does not by
     * itself change the selection flags in state.
     */
    fun selectEventReminder(messageEid: String, selected: Boolean, minutesBefore: Int) = postAction(
        SelectEventReminder(messageEid, selected, minutesBefore)
    )
}
