/*
 * Turns event reminder settings actions into result flows for one screen. Selected reminder
 * offsets per message eid live in selectedRemindersMap, and each change emits on
 * selectedRemindersSubject. That signal makes the Subscribe flow re-read the map and pair it with
 * the network's default reminders as RemindersLoaded. LoadData both starts the default settings
 * load and seeds the map from the message's stored reminders. SelectEventReminder edits the map,
 * and SetEventReminder saves the current set through the use case.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder

import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.eventreminders.EventReminderAction
import com.vallelix.feature.settings.eventreminders.EventReminderAction.LoadData
import com.vallelix.feature.settings.eventreminders.EventReminderAction.SelectEventReminder
import com.vallelix.feature.settings.eventreminders.EventReminderAction.SetEventReminder
import com.vallelix.feature.settings.eventreminders.EventReminderAction.Subscribe
import com.vallelix.feature.settings.eventreminders.EventReminderResult
import com.vallelix.feature.settings.eventreminders.EventReminderResult.LoadDataFailed
import com.vallelix.feature.settings.eventreminders.EventReminderResult.SetEventReminderFailed
import com.vallelix.feature.settings.eventreminders.EventReminderResult.SetEventReminderSuccess
import com.vallelix.module.data.model.domain.EventMessageModel
import com.vallelix.module.data.model.domain.ReminderModel
import com.vallelix.storage.repository.DefaultEventRemindersRepository
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.usecase.LoadDefaultEventReminderSettingsUseCase
import com.vallelix.usecase.SetEventRemindersUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.rx.CoInteractor
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class EventReminderSettingsInteractor @Inject constructor(
    private val messageRepository: MessageRepository,
    private val defaultEventRemindersRepository: DefaultEventRemindersRepository,
    private val loadDefaultEventReminderSettingsUseCase: LoadDefaultEventReminderSettingsUseCase,
    private val setEventRemindersUseCase: SetEventRemindersUseCase,
) : CoInteractor<EventReminderAction, EventReminderResult> {
    /**
     * Keyed by message eid, holding minutesBefore offsets; as a Set, selecting the same offset
     * twice keeps a single entry.
     */
    private val selectedRemindersMap = ConcurrentHashMap<String, Set<Int>>()

    // Emits whenever selectedRemindersMap changes
    private val selectedRemindersSubject = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 64)

    /**
     * Each action type gets its own branch, and flatMapLatest cancels a branch's previous inner
     * flow when a newer action of that type arrives, so a second SetEventReminder cancels an
     * unfinished save. LoadData feeds two branches.
     */
    override fun actionProcessor(action: Flow<EventReminderAction>): Flow<EventReminderResult> = merge(
        action.filterIsInstance<LoadData>().flatMapLatest(::loadData),
        action.filterIsInstance<LoadData>().flatMapLatest(::loadSelectedReminders),
        action.filterIsInstance<Subscribe>().flatMapLatest(::subscribedToData),
        action.filterIsInstance<SelectEventReminder>().flatMapLatest(::selectEventReminder),
        action.filterIsInstance<SetEventReminder>().flatMapLatest(::setEventReminder),
    )

    private fun subscribedToData(action: EventReminderAction.Subscribe): Flow<EventReminderResult> {
        val eventRemindersModel = defaultEventRemindersRepository.getFlow(action.networkEid).distinctUntilChanged()
        val preselectedReminders = selectedRemindersSubject.asSharedFlow()
            .map { selectedRemindersMap[action.messageEid] }
        return eventRemindersModel
            .combineLatestWithPair(preselectedReminders)
            .map { (remindersModel, selectedReminders) ->
                EventReminderResult.RemindersLoaded(
                    reminders = remindersModel,
                    selectedRemindersOfEvent = selectedReminders.orEmpty().map { ReminderModel(it) }
                )
            }
            .distinctUntilChanged()
    }

    private fun loadData(action: EventReminderAction.LoadData): Flow<EventReminderResult> = flow<Unit> {
        // Runs only for its effect and emits nothing on success, so this branch produces a result
        // only when the load throws.
        loadDefaultEventReminderSettingsUseCase.execute(action.networkEid)
    }.toTypedFlow<EventReminderResult>().catch { emit(LoadDataFailed(it)) }

    private fun loadSelectedReminders(action: LoadData): Flow<EventReminderResult> =
        messageRepository.getMessageByEidFlow(action.messageEid).filterSome()
            .filterIsInstance<EventMessageModel>()
            .map {
                it.reminders.orEmpty()
            }.onEach {
                // Replaces the whole selection for this message, discarding earlier toggles, each
                // time the stored message emits again.
                selectedRemindersMap[action.messageEid] = it.map { it.minutesBefore }.toSet()
                selectedRemindersSubject.tryEmit(Unit)
            }
            .toTypedFlow()

    /**
     * Emits nothing itself; the change shows up through the Subscribe flow once the subject
     * signals.
     */
    private fun selectEventReminder(action: SelectEventReminder): Flow<EventReminderResult> = flow<Unit> {
        val minutesBefore = action.minutesBefore
        val currentlySelected = selectedRemindersMap[action.messageEid].orEmpty()
        // Example: with {10, 30} selected, selecting 60 gives {10, 30, 60}, while deselecting 30
        // gives {10}.
        val reminders =
            if (action.isSelected) currentlySelected + minutesBefore else currentlySelected - minutesBefore

        selectedRemindersMap[action.messageEid] = reminders
        selectedRemindersSubject.tryEmit(Unit)
    }.toTypedFlow()

    private fun setEventReminder(action: SetEventReminder): Flow<EventReminderResult> = flow {
        // Takes a snapshot of the selection when the action is handled, so later toggles do not
        // change this save.
        val remindersModel = selectedRemindersMap[action.messageEid].orEmpty().map { ReminderModel(it) }
        emit(remindersModel)
    }.flatMapLatest {
        setEventRemindersUseCase.execute(action.networkEid, action.messageEid, it)
    }
        .map<_, EventReminderResult> {
            // One success result per item the use case's flow emits; any error in the chain
            // becomes SetEventReminderFailed instead.
            SetEventReminderSuccess
        }
        .catch { cause ->
            emit(SetEventReminderFailed(cause))
        }
}
