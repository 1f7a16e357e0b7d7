/*
 * Turns screen calls into SelectUsersAction posts to the CoViewModel base, which is built with the
 * injected interactor. SelectUsersViewModelStateReducer reduces each SelectUsersResult into
 * SelectUsersState. init sets up once, while the other calls can repeat.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.ui.models.UserUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

@Suppress("TooManyFunctions")
class SelectUsersViewModel @Inject constructor(interactor: SelectUsersInteractor) :
        CoViewModel<SelectUsersAction, SelectUsersResult, SelectUsersState>(interactor) {

    /**
     * Makes later init calls return early, so preselection and the first subscription are posted
     * once.
     */
    private var isInited: Boolean = false

    override fun stateReducer(): (SelectUsersState, SelectUsersResult) -> SelectUsersState =
        ::SelectUsersViewModelStateReducer

    /**
     * Starts as loading with no users or pending events, and hasParticipant keeps its default of
     * false.
     */
    override fun getDefaultState(): SelectUsersState =
        SelectUsersState(
            selectedUsers = emptyList(),
            allUsers = emptyList(),
            isLoading = true,
            hasMore = false,
            error = OneShot.empty(),
            selectionAdded = OneShot.empty(),
            checkLoadMore = OneShot.empty()
        )

    fun init(
        networkEid: String,
        filteredEids: Collection<String>,
        preSelectedEids: Collection<String>,
        allowNoParticipants: Boolean
    ) {
        if (isInited) return

        // These actions go out in a fixed order: preselect, subscribe with a null query, then the
        // first page.
        postAction(
            SelectUsersAction.PreselectUsers(
                networkEid,
                preSelectedEids
            )
        )
        postAction(
            SelectUsersAction.SubscribeToData(
                networkEid,
                null,
                filteredEids.toSet(),
                allowNoParticipants
            )
        )
        postAction(SelectUsersAction.LoadNextPage(networkEid, null))

        // Set only after all three posts, so if posting throws, the next init call runs again.
        isInited = true
    }

    /**
     * Subscribes and loads a page for the given query, with no init guard and no preselection.
     */
    fun loadData(
        networkEid: String,
        query: String?,
        filteredEids: Collection<String>,
        allowNoParticipants: Boolean
    ) {
        postAction(
            SelectUsersAction.SubscribeToData(
                networkEid,
                query,
                filteredEids.toSet(),
                allowNoParticipants
            )
        )
        postAction(SelectUsersAction.LoadNextPage(networkEid, query))
    }

    fun toggleSelection(model: UserUiModel) {
        // Requests the opposite of the current flag, so a selected user gives ToggleSelection(eid,
        // false).
        postAction(SelectUsersAction.ToggleSelection(model.eid, !model.isSelected))
    }

    fun loadMore(networkEid: String, query: String?) {
        postAction(SelectUsersAction.LoadNextPage(networkEid, query))
    }
}
