/*
 * Turns input on the task sort-and-filter screen into actions for the interactor and folds the
 * interactor's results into one immutable state. Each public method only wraps its arguments in an
 * action and posts it. The interactor answers with results, and stateReducer copies each result
 * into the state. Navigation, save and error events travel as one-shot values so each is handled
 * once, while the criteria and the clear-filters flag stay as plain state. subscribeToOptions
 * posts the load action at most once per view model instance, and always before the subscription
 * action.
 */
package com.vallelix.feature.tasks.sorting

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

/**
 * The interactor goes to the base class, which routes posted actions to it and feeds its results
 * through stateReducer.
 */
class TaskSortAndFilterViewModel @Inject constructor(
    interactor: TaskSortAndFilterInteractor,
    sharedStorageUtils: SharedStorageUtils,
) : CoViewModel<TaskSortAndFilterAction, TaskSortAndFilterResult, TaskSortAndFilterState>(interactor) {

    /**
     * Read once at construction. A missing network id becomes an empty string here, and both
     * LoadOptions and SaveOptions then receive that value.
     */
    private val networkEid: String = sharedStorageUtils.networkEid.orEmpty()

    /**
     * criteria stays null until the first OnOptionsChanged result, and tags stay disabled until
     * LoadOptionsSuccessful reports otherwise.
     */
    override fun getDefaultState(): TaskSortAndFilterState = TaskSortAndFilterState(
        criteria = null,
        saveSuccessful = OneShot.empty(),
        openTagSelection = OneShot.empty(),
        openDueDateFilterSelection = OneShot.empty(),
        error = OneShot.empty(),
        showClearFiltersButton = false,
        isTagsEnabled = false,
    )

    /**
     * Each result replaces only its own fields and leaves the rest of the state as it was. For
     * OnOptionsChanged, the clear button follows the filter count: a count of 2 shows it, and
     * clearing every filter brings the count to 0 and hides it. The remaining results wrap their
     * payload in a new OneShot, so a screen that already handled the previous event still sees the
     * new one.
     */
    override fun stateReducer(): (TaskSortAndFilterState, TaskSortAndFilterResult) -> TaskSortAndFilterState =
        { state, result ->
            when (result) {
                is TaskSortAndFilterResult.LoadOptionsSuccessful -> state.copy(isTagsEnabled = result.isTagsEnabled)
                is TaskSortAndFilterResult.OnOptionsChanged -> state.copy(
                    criteria = result.criteria,
                    showClearFiltersButton = result.criteria.filters.getFilterCount() > 0,
                )
                is TaskSortAndFilterResult.SaveSuccessful -> state.copy(saveSuccessful = OneShot(result.criteria))
                is TaskSortAndFilterResult.OpenTagSelection -> state.copy(openTagSelection = OneShot(result.tagEidList))
                is TaskSortAndFilterResult.OpenDueDateFilterSelection ->
                    state.copy(openDueDateFilterSelection = OneShot(result.dueDateFilters))
                is TaskSortAndFilterResult.Error -> state.copy(error = OneShot(result.throwable))
            }
        }

    /**
     * Kept on the view model rather than the view, so it survives the view being recreated while
     * the view model lives.
     */
    private var optionsLoaded = false

    /**
     * The stored options are read once per screen; a recreated view (back from the due-date screen)
     * keeps the unsaved edits instead of reloading them.
     */
    fun subscribeToOptions() {
        // On the first call LoadOptions is posted before SubscribeToOptions, so the stored options
        // are requested before the subscription starts.
        if (!optionsLoaded) postAction(TaskSortAndFilterAction.LoadOptions(networkEid))
        optionsLoaded = true
        // Posted on every call, so each recreated view subscribes again to the edits kept in the
        // interactor.
        postAction(TaskSortAndFilterAction.SubscribeToOptions)
    }

    /**
     * Saves under the same network id that was used to load the options.
     */
    fun saveOptions() = postAction(TaskSortAndFilterAction.SaveOptions(networkEid))

    fun newTagSelection(tagEidList: List<String>) = postAction(TaskSortAndFilterAction.NewTagSelection(tagEidList))

    /**
     * All three values may be null and are passed through unchanged.
     */
    fun newAssigneeSelection(selectedAssignee: String?, selectedGroupEid: String?, isGroupSelection: GroupType?) =
        postAction(TaskSortAndFilterAction.NewAssigneeSelection(selectedAssignee, selectedGroupEid, isGroupSelection))

    fun newDueDateFiltersSelection(dueDateFilters: List<TaskSortAndFilterCriteria.DueDateFilter>) =
        postAction(TaskSortAndFilterAction.NewDueDateFilterSelection(dueDateFilters))

    fun openSelectTagsScreen() = postAction(TaskSortAndFilterAction.OpenTagSelection)

    fun openDueDateFilterScreen() = postAction(TaskSortAndFilterAction.OpenDueDateFilterSelection)

    fun showOrHideCompletedTasks(show: Boolean) = postAction(TaskSortAndFilterAction.ShowOrHideCompletedTasks(show))

    fun clearFilters() = postAction(TaskSortAndFilterAction.ClearFilters)

    fun showAssignedByMe(show: Boolean) = postAction(TaskSortAndFilterAction.ShowAssignedByMe(show))

    /**
     * The sort field and its order always travel together in one action.
     */
    fun sortOptionsChanged(sortBy: TaskSortAndFilterCriteria.Sorting, sortOrder: TaskSortAndFilterCriteria.Order) =
        postAction(TaskSortAndFilterAction.SortOptionsChanged(sortBy, sortOrder))
}
