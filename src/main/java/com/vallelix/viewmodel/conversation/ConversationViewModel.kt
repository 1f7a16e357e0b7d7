/*
 * Drives the header of a conversation screen. It publishes the conversation kind, the other
 * participant's profile, presence, do-not-disturb and subtitle as ConversationUiState values, and
 * socket connection changes as ChatConnection values, each through its own LiveData. Presence and
 * DND listeners are registered at construction, but init must run first to set networkEid, connect
 * presence and register the socket listeners; both load methods return early without it. A
 * one-on-one load fetches the user over Rx, sets the timezone and requests presence and DND, and
 * their callbacks feed updatePresenceState. onCleared disposes the subscriptions and removes every
 * registration made here.
 */
package com.vallelix.viewmodel.conversation

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.service.DndService
import com.vallelix.service.PresenceService
import com.vallelix.service.Status
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.view.Debouncer
import com.vallelix.usecase.DndStatusUseCase
import com.vallelix.usecase.GetUserUseCase
import com.vallelix.usecase.TimezoneUseCase
import com.vallelix.viewmodel.ViewModelUiState
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConversationViewModel @Inject constructor(
    private val dndUseCase: DndStatusUseCase,
    private val timezoneUseCase: TimezoneUseCase,
    private val dndService: DndService,
    private val presenceService: PresenceService,
    private val getUserUseCase: GetUserUseCase,
    @IoScheduler private val ioScheduler: Scheduler,
    private val emitterSocket: EmitterSocket,
    private val dbHandler: IDBHandler
) : ViewModel(), ViewModelUiState<ConversationUiState>, LifecycleObserver, PresenceService.Listener, DndService.Listener, EmitterSocket.StatusListener {

    /**
     * A single LiveData carries every kind of state (loading, group, one-on-one, presence,
     * subtitle, DND banner, error), so each new value replaces the previous one for observers.
     */
    val uiState: MutableLiveData<ConversationUiState> = MutableLiveData()
    private val connectionState: MutableLiveData<ChatConnection> = MutableLiveData()

    /**
     * onActivated calls updatePresenceState, which calls debounce again, so the refresh re-arms
     * itself every time it runs while a status is known.
     */
    private val lastOnlineRefresh: Debouncer<String> = object : Debouncer<String>(LAST_ONLINE_TIME_REFRESH) {
        override fun onActivated(t: String?) {
            updatePresenceState()
        }
    }

    /**
     * Callers invoke onActivated directly rather than debounce, so Loading is set immediately, and
     * a null argument is treated as false.
     */
    private val loadingStateDebouncer: Debouncer<Boolean> = object : Debouncer<Boolean>() {
        override fun onActivated(isLoading: Boolean?) {
            uiState.value = ConversationUiState.Loading(isLoading ?: false)
        }
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the latest DND coroutine so that a newer change cancels one still running.
     */
    private var dndUpdateJob: Job? = null

    /**
     * Assigned only by init; the load methods check isInitialized before using it.
     */
    private lateinit var networkEid: String
    private var otherUserName: String? = null
    private var otherUserAvatar: String? = null
    /**
     * Filters presence and DND callbacks: events for any other user, or any event while this is
     * null, are ignored.
     */
    private var otherUserEid: String? = null
    /**
     * Null until the first presence callback; updatePresenceState does nothing until then.
     */
    private var status: Status? = null
    private var isOneOnOneConversation: Boolean = false
    /**
     * True only when the user has DND on and the network's userOnlineStatus feature is enabled or
     * unknown.
     */
    private var dndEnabled: Boolean = false

    init {
        presenceService.addListener(presenceServiceListener = this)
        dndService.addListener(listener = this)
    }

    /**
     * The same listener is registered for all four socket statuses, so any transition reaches
     * onStatusChange.
     */
    fun init(networkEid: String) {
        this.networkEid = networkEid
        presenceService.connect(networkEid)
        emitterSocket.addStatusListener(EmitterSocket.Status.CONNECTED, this)
        emitterSocket.addStatusListener(EmitterSocket.Status.DISCONNECTED, this)
        emitterSocket.addStatusListener(EmitterSocket.Status.RECONNECTING, this)
        emitterSocket.addStatusListener(EmitterSocket.Status.CONNECTING, this)
    }

    /**
     * Reads the socket's current status rather than receiving it, and reports CONNECTING and
     * RECONNECTING alike as Connecting.
     */
    override fun onStatusChange() {
        when (emitterSocket.getStatus()) {
            EmitterSocket.Status.CONNECTED -> {
                connectionState.value = ChatConnection.Connected
            }

            EmitterSocket.Status.RECONNECTING, EmitterSocket.Status.CONNECTING -> {
                connectionState.value = ChatConnection.Connecting
            }

            EmitterSocket.Status.DISCONNECTED -> {
                connectionState.value = ChatConnection.Disconnected
            }
        }
    }

    /**
     * The fields must be set before loadConversationDetails, which reads them. A null otherUserEid
     * skips the user load and the presence and DND requests, but the timezone is still set.
     */
    fun loadOneOnOneConversationDetails(otherUserEid: String?, otherUserAvatar: String?, otherUserName: String?) {
        if (!::networkEid.isInitialized) return

        this.otherUserEid = otherUserEid
        isOneOnOneConversation = true
        this.otherUserAvatar = otherUserAvatar
        this.otherUserName = otherUserName

        loadConversationDetails()
        updateTimeZone()
        loadOtherParticipantStatusAndDnd(otherUserEid)
    }

    fun loadGroupConversationDetails() {
        if (!::networkEid.isInitialized) return

        isOneOnOneConversation = false
        loadConversationDetails()
    }

    override fun observeUiState(lifecycleOwner: LifecycleOwner, observer: Observer<ConversationUiState>) {
        uiState.observe(lifecycleOwner, observer)
    }

    fun observeChatConnectionState(lifecycleOwner: LifecycleOwner, observer: Observer<ChatConnection>) {
        connectionState.observe(lifecycleOwner, observer)
    }

    override fun onCleared() {
        super.onCleared()

        compositeDisposable.clear()
        presenceService.disconnect(networkEid)

        presenceService.removeListener(presenceServiceListener = this)
        dndService.removeListener(listener = this)
        emitterSocket.removeStatusListener(EmitterSocket.Status.CONNECTED, this)
        emitterSocket.removeStatusListener(EmitterSocket.Status.DISCONNECTED, this)
        emitterSocket.removeStatusListener(EmitterSocket.Status.RECONNECTING, this)
        emitterSocket.removeStatusListener(EmitterSocket.Status.CONNECTING, this)
    }

    /**
     * Example: DND on and network features missing gives userOnlineStatusEnabled true, so
     * dndEnabled is true. With the feature off, dndEnabled is false, yet the banner still receives
     * the raw isDndEnabled.
     */
    override fun onDndChange(userEid: String, isDndEnabled: Boolean) {
        if (userEid != otherUserEid) {
            return
        }
        dndUpdateJob?.cancel()
        dndUpdateJob = viewModelScope.launch {
            val network = dbHandler.getNetwork(networkEid)
            val userOnlineStatusEnabled = network?.features?.userOnlineStatus ?: true
            dndEnabled = isDndEnabled && userOnlineStatusEnabled
            updatePresenceState()
            uiState.postValue(ConversationUiState.DndBanner(isDndEnabled, otherUserName))
        }
    }

    override fun onPresenceChange(userEid: String, status: Status) {
        if (userEid != otherUserEid) {
            return
        }
        this.status = status
        updatePresenceState()
    }

    /**
     * Group conversations clear loading at once; one-on-one loading ends on the first user
     * emission or error.
     */
    private fun loadConversationDetails() {
        if (isOneOnOneConversation) {
            otherUserEid?.let { loadOtherUserDetails(it) }
        } else {
            uiState.value = ConversationUiState.GroupConversation
            loadingStateDebouncer.onActivated(false)
        }
    }

    /**
     * The subscription goes into compositeDisposable so onCleared ends it. observeUser may emit
     * repeatedly, and each emission clears loading, while a null user changes nothing else.
     */
    private fun loadOtherUserDetails(userEid: String) {
        compositeDisposable.add(
            getUserUseCase.observeUser(networkEid, userEid)
                .subscribeOn(ioScheduler)
                .subscribe(
                    { user ->
                        loadingStateDebouncer.onActivated(false)
                        user?.let {
                            val userUiModel = user.toModel()
                            uiState.setValue(
                                ConversationUiState.OneOnOneConversation(
                                    UserUiModel(
                                        eid = userUiModel.eid,
                                        name = userUiModel.name.fullName,
                                        avatarUri = userUiModel.avatarUrl,
                                        userState = userUiModel.userState
                                    )
                                )
                            )
                        }
                    },
                    { error ->
                        loadingStateDebouncer.onActivated(false)
                        uiState.value = ConversationUiState.Error(error)
                    }
                )
        )
    }

    /**
     * Both results arrive asynchronously: presence through onPresenceChange, and DND through
     * requestRemoteDnd's onSuccess.
     */
    private fun loadOtherParticipantStatusAndDnd(otherParticipantEid: String?) {
        otherParticipantEid?.let { participantEid ->
            presenceService.getPresenceStatusFromApi(networkEid, participantEid)
            requestRemoteDnd(networkEid, participantEid)
        }
    }

    /**
     * Posts the presence, then the subtitle, then re-arms the refresh with lastOnline, or an empty
     * string when that is missing.
     */
    private fun updatePresenceState() {
        status?.let { userStatus ->
            uiState.postValue(ConversationUiState.Presence(dndEnabled, status = userStatus))
            updateSubtitle(status = userStatus)
            lastOnlineRefresh.debounce(userStatus.lastOnline.orEmpty())
        }
    }

    private fun updateSubtitle(status: Status) {
        val lastOnline = status.lastOnline
        // Example: an online status with DND enabled and a known lastOnline shows LastOnline; an
        // offline status without lastOnline falls back to StatusName.
        if ((dndEnabled || status is Status.Offline) && lastOnline != null) {
            uiState.postValue(ConversationUiState.Subtitle.LastOnline(lastOnline = lastOnline))
        } else {
            uiState.postValue(ConversationUiState.Subtitle.StatusName(status))
        }
    }

    private fun updateTimeZone() {
        timezoneUseCase.setTimeZone(networkEid)
    }

    /**
     * Routing success through onDndChange treats the fetched value like a pushed change, including
     * the otherUserEid filter and the cancelling of earlier jobs.
     */
    private fun requestRemoteDnd(networkEid: String, userEid: String) {
        dndUseCase.getDndStatusFromApi(
            networkEid = networkEid,
            userEid = userEid,
            onSuccess = { onDndChange(userEid, it.dndEnabled) },
            onError = { uiState.value = ConversationUiState.Error(it) }
        )
    }

    companion object {
        /**
         * Interval in milliseconds passed to the lastOnlineRefresh debouncer.
         */
        private const val LAST_ONLINE_TIME_REFRESH = 60_000L // 1min
    }
}
