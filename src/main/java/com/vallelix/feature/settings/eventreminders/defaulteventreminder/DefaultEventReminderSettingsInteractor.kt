/*
 * Turns a stream of settings actions into results for the default event reminder screen. Subscribe
 * combines the repository's reminder list with an in-memory set of selected minute offsets, which
 * each repository emission reseeds. SelectEventReminder toggles that set at once, then saves it,
 * and on failure reverts the toggle and emits an Error result. LoadData runs the load use case and
 * emits nothing itself.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.ReminderModel
import com.vallelix.storage.repository.DefaultEventRemindersRepository
import com.vallelix.usecase.LoadDefaultEventReminderSettingsUseCase
import com.vallelix.usecase.SetDefaultEventReminderUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.*
import javax.inject.Inject

class DefaultEventReminderSettingsInteractor @Inject constructor(
    private val loadDefaultEventReminderSettingsUseCase: LoadDefaultEventReminderSettingsUseCase,
    private val defaultEventRemindersRepository: DefaultEventRemindersRepository,
    private val setDefaultEventReminderUseCase: SetDefaultEventReminderUseCase,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<DefaultEventReminderSettingsAction, DefaultEventReminderSettingsResult> {

    /**
     * Selected reminders, held as minutesBefore values and shared by the subscribe and select
     * paths, so a toggle reaches the screen before its save completes.
     */
    private val selectedDefaultRemindersFlow = MutableStateFlow<Set<Int>>(setOf())

    private fun subscribeToData(subscribe: DefaultEventReminderSettingsAction.Subscribe): Flow<DefaultEventReminderSettingsResult> =
        combine(
            defaultEventRemindersRepository.getFlow(subscribe.networkEid).onEach {
                // Only enabled reminders count as selected: reminders at 10 (enabled) and 30
                // (disabled) give {10}. Each repository emission replaces any local edits.
                selectedDefaultRemindersFlow.tryEmit(it.filter { it.enabled }.map { it.minutesBefore }.toSet())
            },
            selectedDefaultRemindersFlow.asSharedFlow()
        ) { allReminders, reminders ->
            DefaultEventReminderSettingsResult.RemindersLoaded(allReminders, reminders.map { ReminderModel(it) }) as DefaultEventReminderSettingsResult
        }.distinctUntilChanged().flowOn(dispatcher)

    /**
     * The empty catch swallows load failures, so a failed load produces no result.
     */
    private fun loadData(data: DefaultEventReminderSettingsAction.LoadData): Flow<DefaultEventReminderSettingsResult> =
        flow<Unit> {
            loadDefaultEventReminderSettingsUseCase.execute(data.networkEid)
        }.toTypedFlow<DefaultEventReminderSettingsResult>().catch {
        }.flowOn(dispatcher)

    private fun selectEventReminder(
        action: DefaultEventReminderSettingsAction.SelectEventReminder
    ): Flow<DefaultEventReminderSettingsResult> =
        flow<Unit> {
            val currentReminders = selectedDefaultRemindersFlow.value.toSet()
            // Set arithmetic keeps toggles idempotent: selecting 15 while the set is already {15}
            // leaves {15}.
            val newReminders = if (action.isSelected) {
                currentReminders + action.minutesBefore
            } else {
                currentReminders - action.minutesBefore
            }
            selectedDefaultRemindersFlow.tryEmit(newReminders)
            // Reads back the value just emitted; tryEmit on a MutableStateFlow always succeeds, so
            // this equals newReminders.
            val reminderModels = selectedDefaultRemindersFlow.value.map {
                ReminderModel(it)
            }
            setDefaultEventReminderUseCase.execute(networkEid = action.networkEid, reminders = reminderModels)
        }.toTypedFlow<DefaultEventReminderSettingsResult>().catch {
            // Rollback
            val currentReminders = selectedDefaultRemindersFlow.value.toSet()
            // Applies the opposite toggle to the current value rather than restoring a snapshot,
            // so the rollback acts on whatever the set holds at that moment.
            val newReminders = if (!action.isSelected) {
                currentReminders + action.minutesBefore
            } else {
                currentReminders - action.minutesBefore
            }
            selectedDefaultRemindersFlow.tryEmit(newReminders)
            emit(DefaultEventReminderSettingsResult.Error(it))
        }.flowOn(dispatcher)


    /**
     * Each action type gets its own transformLatest, so a new Subscribe cancels the previous
     * subscription and a new SelectEventReminder cancels a save still in progress.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun actionProcessor(action: Flow<DefaultEventReminderSettingsAction>): Flow<DefaultEventReminderSettingsResult> = merge(
        action.filterIsInstance<DefaultEventReminderSettingsAction.Subscribe>().transformLatest { subscribe ->
            emitAll(subscribeToData(subscribe))
        },
        action.filterIsInstance<DefaultEventReminderSettingsAction.LoadData>().transformLatest { data ->
            emitAll(loadData(data))
        },
        action.filterIsInstance<DefaultEventReminderSettingsAction.SelectEventReminder>().transformLatest { selectAction ->
            emitAll(selectEventReminder(selectAction))
        },
    )

}
