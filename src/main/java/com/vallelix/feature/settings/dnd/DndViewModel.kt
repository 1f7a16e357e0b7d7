/*
 * Keeps the do-not-disturb settings of one network, changes them through DndStatusUseCase and
 * reports results to the screen as LiveData state and one-shot events. The setters update dnd at
 * once and show a loading state. On an answer they take the returned copy, and on a failure they
 * roll back to the copy the failure callback hands back; a request counter drops stale answers.
 * init(networkEid) must run before any call that reads networkEid. DndService reports manual
 * changes: the model registers with it on construction and unregisters in onCleared.
 */
package com.vallelix.feature.settings.dnd

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.service.DndService
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.ui.event.Event
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.ui.state.banners.BannerUiState.DndUiState
import com.vallelix.usecase.DndStatusUseCase
import com.vallelix.usecase.GetUserUseCase
import com.vallelix.usecase.TimezoneUseCase
import com.vallelix.viewmodel.ViewModelUiEvents
import com.vallelix.viewmodel.ViewModelUiState
import java.time.LocalTime
import javax.inject.Inject

class DndViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val dndUseCase: DndStatusUseCase,
    private val timezoneUseCase: TimezoneUseCase,
    private val userUseCase: GetUserUseCase,
    private val dndService: DndService
) : ViewModel(),
    ViewModelUiState<BannerUiState>,
    ViewModelUiEvents<DndEvents>,
    DndService.Listener, LifecycleObserver {

    private val dndUiState = MutableLiveData<DndUiState>()
    private val dndEventsState = MutableLiveData<Event<DndEvents>>()

    private lateinit var networkEid: String
    /**
     * Last known settings, starting from a default DndResponse; the time picker events carry it
     * and each optimistic copy is built from it.
     */
    var dnd: DndResponse = DndResponse()
        private set

    /**
     * Numbers the requests: an answer counts only if no request followed it, so the late answer of
     * an earlier request (the refresh on start, the schedule switch) cannot undo a time picked
     * since, which sendScheduleDates would then read back from the screen and send.
     */
    private var lastRequest = 0

    /**
     * Takes the next request number now and returns a callback that runs onAnswer only if no later
     * ifLatest call has happened by the time the answer comes.
     */
    private fun <T> ifLatest(onAnswer: (T) -> Unit): (T) -> Unit {
        val request = ++lastRequest
        return { if (request == lastRequest) onAnswer(it) }
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<BannerUiState>) =
        dndUiState.observe(owner, observer)

    override fun observeEvents(owner: LifecycleOwner, observer: EventObserver<DndEvents>) =
        dndEventsState.observe(owner, observer)

    init {
        dndService.addListener(this)
    }

    fun init(networkEid: String) {
        this.networkEid = networkEid
    }

    fun setDndStatus(enabled: Boolean, is24HourFormat: Boolean) {
        dndUiState.value = DndUiState(isLoading = true, dnd = null)

        dnd = dnd.copy(dndEnabled = enabled)

        // This equals the number ifLatest takes just below, so the failure path can test staleness
        // the same way. For example, with lastRequest at 3 this request is 4; a schedule change
        // before the answer moves lastRequest to 5, so request 4 neither applies nor rolls back,
        // but its error is still shown.
        val request = lastRequest + 1
        dndUseCase.setDndStatus(networkEid, enabled, ifLatest {
            dnd = it
            dndUiState.value = DndUiState(dnd = it, isLoading = false)

            val message = dndUseCase.getScheduleMessageText(it, is24HourFormat)
            dndEventsState.value = Event(DndEvents.Info(message))
        }, { throwable, dndOld ->
            if (request == lastRequest) {
                dnd = dndOld
                dndUiState.value = DndUiState(dndOld, false)
            }
            dndEventsState.value = Event(DndEvents.Error(throwable))
        })
    }

    fun setDndSchedule(isScheduled: Boolean, start: LocalTime, end: LocalTime) {
        dndUiState.value = DndUiState(isLoading = true, dnd = null)
        dnd = dnd.copy(scheduleEnabled = isScheduled, start = start, end = end)

        val request = lastRequest + 1
        dndUseCase.setDndSchedule(networkEid, isScheduled, start, end, ifLatest {
            dnd = it
            dndUiState.value = DndUiState(dnd = it, isLoading = false)
        }, { throwable, dndOld ->
            if (request == lastRequest) {
                dnd = dndOld
                dndUiState.value = DndUiState(dndOld, false)
            }
            dndEventsState.value = Event(DndEvents.Error(throwable))
        })
    }

    fun requestLocalDnd() {
        // When storage gives null, the current dnd stays and is shown again.
        dndUseCase.getDndFromStorage()?.let { dnd = it }
        dndUiState.value = DndUiState(dnd = dnd, isLoading = false)
    }

    fun requestRemoteDnd(enabled: Boolean = false) {
        // Errors are only reported to the user when the request is not a silent refresh
        val onError: (Throwable) -> Unit = { throwable ->
            dndUiState.value = DndUiState(dnd, false)
            if (!enabled) {
                dndEventsState.value = Event(DndEvents.Error(throwable))
            }
        }

        // This is built before the user check, so the call takes a request number even when
        // nothing is sent, and answers still pending become stale.
        val onSuccess: (DndResponse) -> Unit = ifLatest {
            dnd = it
            dndUiState.value = DndUiState(dnd = it, isLoading = false)
        }

        val currentUserId = userRepository.getCurrentUserId()

        if (currentUserId != null) {
            // onError is not wrapped by ifLatest, so a failure always clears the loading state
            // with the current dnd.
            dndUseCase.getDndStatusFromApi(networkEid, currentUserId, onSuccess, onError)
        } else {
            onError(Throwable("currentUserId is null"))
        }
    }

    fun updateTimeZone() {
        timezoneUseCase.setTimeZone(networkEid)
    }

    fun onStartTimeClicked() {
        dndEventsState.value = Event(DndEvents.TimePickerStartTime(dnd))
    }

    fun onEndTimeClicked() {
        dndEventsState.value = Event(DndEvents.TimePickerEndTime(dnd))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartLifecycleEvent() {
        // The refresh waits until init has set networkEid, since reading the lateinit field
        // earlier throws; true keeps failures silent.
        if (::networkEid.isInitialized) {
            requestRemoteDnd(true)
        }
    }

    fun rePostDndUiState() {
        // postValue allows calls off the main thread, while the other setters assign value, which
        // LiveData requires on the main thread.
        dndUiState.postValue(DndUiState(dnd, false))
    }

    override fun onDndChange(userEid: String, isDndEnabledManually: Boolean) {
        // Changes for other users are ignored, and so are all changes when there is no active
        // user.
        if (userEid != userUseCase.getActiveUser()?.eid) return
        val dndResponse = dnd.copy(dndEnabled = isDndEnabledManually)
        dnd = dndResponse
        dndUiState.value = DndUiState(dndResponse, false)
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the addListener in the init block, so the service stops calling into a cleared
        // model.
        dndService.removeListener(this)
    }
}
