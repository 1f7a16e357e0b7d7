/*
 * Drives the group selection screen by turning UI requests into actions posted through the
 * CoViewModel base, which also receives the injected GroupSelectionInteractor. Results come back
 * through stateReducer and are folded into GroupSelectionState. Results specific to the people
 * filter, recipient picker and task assignees flows are handed to the matching injected view
 * model's reducer. Loading, paging and error results are reduced here. Each public method chooses
 * between root and nested actions, or between select and unselect, before posting.
 */
package com.vallelix.feature.groupselection

import com.vallelix.feature.groupselection.peoplefilter.GroupSelectionForPeopleFilterViewModel
import com.vallelix.feature.groupselection.recipients.GroupSelectionForRecipientPickerViewModel
import com.vallelix.feature.groupselection.taskassignees.GroupSelectionForTaskAssigneesViewModel
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class GroupSelectionViewModel @Inject constructor(
    private val peopleFilterViewModel: GroupSelectionForPeopleFilterViewModel,
    private val recipientPickerViewModel: GroupSelectionForRecipientPickerViewModel,
    private val taskAssigneesViewModel: GroupSelectionForTaskAssigneesViewModel,
    interactor: GroupSelectionInteractor
) : CoViewModel<GroupSelectionAction, GroupSelectionResult, GroupSelectionState>(interactor) {
    /**
     * Starting state: an empty list, not loading, no headers or parent group, and every OneShot
     * empty so no event is pending.
     */
    override fun getDefaultState(): GroupSelectionState =
        GroupSelectionState(
            error = OneShot.empty(),
            items = listOf(),
            isLoading = false,
            hasMore = false,
            parentHeader = null,
            listHeader = null,
            parentGroupUiModel = null,
            checkLoadMore = OneShot.empty(),
            returnSelectedGroups = OneShot.empty(),
            networkResponse = null
        )

    /**
     * The three mode-specific reducers are fetched again through stateReducer() on each result and
     * receive the whole previous state, so they may change any field.
     */
    override fun stateReducer(): (GroupSelectionState, GroupSelectionResult) -> GroupSelectionState =
        { prevState, result ->
            when (result) {
                is GroupSelectionResult.PeopleFilterResult -> peopleFilterViewModel.stateReducer().invoke(prevState, result)
                is GroupSelectionResult.RecipientResult -> recipientPickerViewModel.stateReducer().invoke(prevState, result)
                is GroupSelectionResult.TaskAssigneesResult -> taskAssigneesViewModel.stateReducer().invoke(prevState, result)
                is GroupSelectionResult.HasMore ->
                    prevState.copy(
                        hasMore = result.hasMore
                    )
                is GroupSelectionResult.Error ->
                    prevState.copy(
                        error = OneShot(result.throwable)
                    )
                // Ending a load also raises checkLoadMore, so the screen can decide whether to
                // request the next page; LoadingFailed below clears isLoading without that signal.
                GroupSelectionResult.LoadingFinished ->
                    prevState.copy(
                        isLoading = false,
                        checkLoadMore = OneShot(Unit)
                    )
                // Only isLoading changes here; items and hasMore keep their values until later
                // results replace them.
                GroupSelectionResult.LoadingStarted ->
                    prevState.copy(
                        isLoading = true
                    )

                GroupSelectionResult.LoadingFailed ->
                    prevState.copy(
                        isLoading = false
                    )
            }
        }

    /**
     * A null groupEid means the top level, so LoadRootScreen is posted and offset is dropped;
     * otherwise LoadGroups carries the offset for paging within that group.
     */
    fun loadGroups(groupEid: String?, type: GroupSelectionCollectionType, offset: Int) {
        if (groupEid == null) {
            postAction(GroupSelectionAction.LoadRootScreen(type))
        } else {
            postAction(GroupSelectionAction.LoadGroups(groupEid, type, offset))
        }
    }

    /**
     * Same root-versus-group split as loadGroups, applied to subscriptions, which take no offset.
     */
    fun subscribeToGroups(groupEid: String?, type: GroupSelectionCollectionType) {
        if (groupEid == null) {
            postAction(GroupSelectionAction.SubscribeToRootScreen(type))
        } else {
            postAction(GroupSelectionAction.SubscribeToGroups(groupEid, type))
        }
    }

    /**
     * Acts as a toggle on the model as passed: isSelected true posts UnselectGroup and false posts
     * SelectGroup, both keyed by groupEid.
     */
    fun selectGroup(group: GroupSelectionUiModel, type: GroupSelectionCollectionType) {
        if (group.isSelected) {
            postAction(GroupSelectionAction.UnselectGroup(group.groupEid, type))
        } else {
            postAction(GroupSelectionAction.SelectGroup(group.groupEid, type))
        }
    }

    /**
     * Posts FinishSelection for the given collection type.
     */
    fun finishSelection(type: GroupSelectionCollectionType) {
        postAction(GroupSelectionAction.FinishSelection(type))
    }
}
