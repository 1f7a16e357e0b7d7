/*
 * Keeps a paged list of users and the screen state for it. init stores the filters and loads the
 * first page, and later calls either reload from scratch or fetch the next page through getUsers.
 * Each fetch sets the state to Loading and asks the use case for at most 20 users, starting at the
 * current size of usersList. Clicking a user or a chat only posts a one-shot navigation event
 * through eventsState. init must run before any fetch or click, because networkEid and
 * collectionType are lateinit.
 */
package com.vallelix.feature.user.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.ui.event.Event
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.event.user.UserListEvents
import com.vallelix.ui.state.UiState
import com.vallelix.usecase.GetUsersUseCase
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.ViewModelUiEvents
import com.vallelix.viewmodel.ViewModelUiState
import javax.inject.Inject

class UserListViewModel @Inject constructor(
    private val fetchUsersUseCase: GetUsersUseCase,
    internal val stringProvider: StringProvider
) : ViewModel(),
    ViewModelUiState<UiState>,
    ViewModelUiEvents<UserListEvents> {
    private lateinit var networkEid: String
    private var groupId: String? = null
    private var parentId: String? = null
    private var rsvpFilter: MessageResponse.RsvpStatus? = null
    private var searchTerm: String? = null
    internal lateinit var collectionType: GetUsersUseCase.UsersCollectionType

    internal val uiState = MutableLiveData<UiState>()
    val eventsState = MutableLiveData<Event<UserListEvents>>()

    /**
     * Its size is the paging offset: with 40 users held, the next request asks for offset 40 and
     * limit 20.
     */
    internal val usersList = ArrayList<UserResponse>()

    fun init(
        collectionType: GetUsersUseCase.UsersCollectionType,
        networkEid: String,
        groupId: String?,
        parentId: String?,
        rsvpFilter: MessageResponse.RsvpStatus?
    ) {
        this.networkEid = networkEid
        this.groupId = groupId
        this.parentId = parentId
        this.rsvpFilter = rsvpFilter
        this.collectionType = collectionType
        // Clearing before fetching makes the first request start at offset 0, even when the view
        // model is reused with new filters.
        usersList.clear()
        getUsers()
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<UiState>) {
        uiState.observe(owner, observer)
    }

    override fun observeEvents(owner: LifecycleOwner, observer: EventObserver<UserListEvents>) {
        eventsState.observe(owner, observer)
    }

    fun onResume() {
        // Reloads only when the screen was left in DisplayTerms; any other state keeps the current
        // list.
        when (uiState.value) {
            is UserListUiState.DisplayTerms -> {
                usersList.clear()
                getUsers()
            }
            else -> {
                return
            }
        }
    }

    fun onSwipeToRefresh() {
        usersList.clear()
        getUsers()
    }

    fun onLazyLoadTriggered() {
        when {
            // Skips while a request is in flight, after AllUsersLoaded, or while the list is
            // empty, so lazy loading never fetches the first page; init, refresh or search does
            // that.
            uiState.value is UserListUiState.Loading -> return
            uiState.value is UserListUiState.AllUsersLoaded -> return
            usersList.isEmpty() -> return
            else -> getUsers()
        }
    }

    fun onUserClicked(user: UserResponse) {
        val userModel = user.toModel()
        // Anonymized users get a blocking event instead of navigation to their detail.
        if (userModel.userState == UserModel.UserState.ANONYMIZED) {
            eventsState.value =
                Event(UserListEvents.BlockNavigateToAnonymizedUser)
        } else {
            eventsState.value =
                Event(
                    UserListEvents.NavigateToUserDetail(
                        networkEid,
                        userModel.eid
                    )
                )
        }
    }

    fun onChatClicked(user: UserResponse) {
        val userModel = user.toModel()
        eventsState.value =
            Event(
                UserListEvents.NavigateToConversation(
                    networkEid,
                    userModel.eid
                )
            )
    }

    fun search(searchTerm: String) {
        fetchSearch(searchTerm)
    }

    fun clearSearch() {
        fetchSearch(null)
    }

    /**
     * The equality check also covers null, so clearSearch does nothing when no term is active.
     */
    private fun fetchSearch(searchTerm: String?) {
        if (searchTerm == this.searchTerm) { // don't redo the search when querying again for the same term
            return
        }
        this.searchTerm = searchTerm
        // Clearing makes the search results start at offset 0 instead of extending the unfiltered
        // list.
        usersList.clear()
        getUsers(isSearch = true)
    }

    /**
     * isSearch only reaches the callback object; the request itself always uses the stored
     * searchTerm.
     */
    private fun getUsers(isSearch: Boolean? = false) {
        uiState.value = UserListUiState.Loading
        fetchUsersUseCase.getUsers(
            networkEid = networkEid,
            groupEid = groupId,
            parentEid = parentId,
            status = rsvpFilter,
            searchQuery = searchTerm,
            type = collectionType,
            offset = usersList.size,
            limit = LOADING_COUNT,
            UserListViewModelGetUsersClosure(isSearch, this)
        )
    }

    companion object {
        /**
         * The page size for each request and the limit sent to the use case.
         */
        private const val LOADING_COUNT = 20
    }
}
