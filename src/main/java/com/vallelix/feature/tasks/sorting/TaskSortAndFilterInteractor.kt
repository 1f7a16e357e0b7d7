/*
 * Keeps one session's task sort-and-filter criteria in a single state flow and turns incoming
 * actions into result flows. The action stream is split by type, and each type goes to its own
 * handler through flatMapLatest, so a newer action of that type cancels the older handler's flow.
 * The setter handlers only replace the shared criteria and emit nothing. Changes reach the UI only
 * through the SubscribeToOptions stream as OnOptionsChanged. LoadOptions seeds the criteria from
 * storage, and SaveOptions persists whatever the criteria holds at that moment.
 */
package com.vallelix.feature.tasks.sorting

import javax.inject.Inject

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class TaskSortAndFilterInteractor @Inject constructor(
    private val taskSortAndFilterRepository: TaskSortAndFilterRepository,
    private val observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) : CoInteractor<TaskSortAndFilterAction, TaskSortAndFilterResult> {
    /**
     * Starts from defaultCriteria, so subscribing or saving before LoadOptions delivers sees the
     * defaults. The handlers below read this value and replace it with modified copies.
     */
    internal val criteria = MutableStateFlow(TaskSortAndFilterRepository.TaskSortAndFilterCriteria.defaultCriteria())

    /**
     * take(1) reads the stored criteria only once, so later repository emissions cannot overwrite
     * edits made in this session; only the toggle flow keeps driving new results. The stored
     * criteria is assigned once, when it arrives.
     */
    internal fun loadOptions(options: TaskSortAndFilterAction.LoadOptions): Flow<TaskSortAndFilterResult> =
        observeTaskSortAndFilterUseCase(options.networkEid)
            .take(1)
            .onEach { criteria.value = it }
            .combineLatestWithPair(featureToggleRepositoryCo.getCombinedTogglesFlow())
            .mapLatest { (_, model) ->
                TaskSortAndFilterResult.LoadOptionsSuccessful(model.tags)
            }

    /**
     * A failing save is caught here and turned into an Error result, so the merged result stream
     * keeps running and later actions are still processed.
     */
    internal fun saveOptions(options: TaskSortAndFilterAction.SaveOptions): Flow<TaskSortAndFilterResult> = flow<TaskSortAndFilterResult> {
        taskSortAndFilterRepository.save(options.networkEid, criteria.value)
        emit(TaskSortAndFilterResult.SaveSuccessful(criteria.value))
    }.catch { emit(TaskSortAndFilterResult.Error(it)) }

    /**
     * StateFlow emits the current criteria at once on collection and then each change. An update
     * equal to the current value is conflated, so repeating the same selection produces no new
     * OnOptionsChanged.
     */
    internal fun subscribeToOptions(): Flow<TaskSortAndFilterResult> =
        criteria.asStateFlow().map { TaskSortAndFilterResult.OnOptionsChanged(it) }

    /**
     * Emits nothing. The assignment runs only when flatMapLatest collects the returned flow.
     */
    internal fun newTagSelection(selection: TaskSortAndFilterAction.NewTagSelection): Flow<TaskSortAndFilterResult> =
        flow {
            // Only tagEidList changes. For example, with tags [a] and showCompletedTask true,
            // selecting [b] yields tags [b] with showCompletedTask still true.
            criteria.value =
                criteria.value.copy(filters = criteria.value.filters.copy(tagEidList = selection.tagEidList))
        }

    internal fun newDueDateFilterSelection(
        selection: TaskSortAndFilterAction.NewDueDateFilterSelection,
    ): Flow<TaskSortAndFilterResult> = flow {
        // Replaces the whole due-date list rather than merging into it, so an empty selection
        // clears that filter.
        criteria.value =
            criteria.value.copy(filters = criteria.value.filters.copy(dueDateFilterList = selection.dueDateFilters))
    }

    internal fun showOrHideCompletedTasks(
        tasks: TaskSortAndFilterAction.ShowOrHideCompletedTasks,
    ): Flow<TaskSortAndFilterResult> = flow {
        // Only the completed-tasks flag changes. Tags, due dates, assignees and sorting are kept.
        criteria.value =
            criteria.value.copy(filters = criteria.value.filters.copy(showCompletedTask = tasks.showCompletedTasks))
    }

    internal fun showAssignedByMe(me: TaskSortAndFilterAction.ShowAssignedByMe): Flow<TaskSortAndFilterResult> = flow {
        // Only showAssignedByMe changes, and only inside filters.
        criteria.value =
            criteria.value.copy(filters = criteria.value.filters.copy(showAssignedByMe = me.showAssignedByMe))
    }

    /**
     * Twelve typed branches are merged. Within one type, a new action cancels the previous
     * handler's flow, so a second SaveOptions arriving while the first save is suspended stops the
     * first before it emits.
     */
    override fun actionProcessor(
        action: Flow<TaskSortAndFilterAction>,
    ): Flow<TaskSortAndFilterResult> = merge(
        action.filterIsInstance<TaskSortAndFilterAction.LoadOptions>().flatMapLatest { loadOptions(it) },
        action.filterIsInstance<TaskSortAndFilterAction.SubscribeToOptions>().flatMapLatest { subscribeToOptions() },
        action.filterIsInstance<TaskSortAndFilterAction.SaveOptions>().flatMapLatest { saveOptions(it) },
        action.filterIsInstance<TaskSortAndFilterAction.OpenTagSelection>().flatMapLatest { loadSelectedTagsForTagSelection() },
        action.filterIsInstance<TaskSortAndFilterAction.OpenDueDateFilterSelection>().flatMapLatest { loadSelectedDueDateFilters() },
        action.filterIsInstance<TaskSortAndFilterAction.ClearFilters>().flatMapLatest { clearFilters() },
        action.filterIsInstance<TaskSortAndFilterAction.ShowOrHideCompletedTasks>().flatMapLatest { showOrHideCompletedTasks(it) },
        action.filterIsInstance<TaskSortAndFilterAction.NewTagSelection>().flatMapLatest { newTagSelection(it) },
        action.filterIsInstance<TaskSortAndFilterAction.NewDueDateFilterSelection>().flatMapLatest { newDueDateFilterSelection(it) },
        action.filterIsInstance<TaskSortAndFilterAction.NewAssigneeSelection>().flatMapLatest { newAssigneeSelection(it) },
        action.filterIsInstance<TaskSortAndFilterAction.ShowAssignedByMe>().flatMapLatest { showAssignedByMe(it) },
        action.filterIsInstance<TaskSortAndFilterAction.SortOptionsChanged>().flatMapLatest { sortOptionsChanged(it) },
    )

    internal fun sortOptionsChanged(changed: TaskSortAndFilterAction.SortOptionsChanged): Flow<TaskSortAndFilterResult> =
        flow {
            // Replaces sortBy and order together and leaves filters untouched.
            criteria.value = criteria.value.copy(
                sortBy = changed.sortBy,
                order = changed.sortOrder,
            )
        }

    /**
     * Unlike the other setters, this delegates to a closure object that is given the selection and
     * this interactor.
     */
    internal fun newAssigneeSelection(
        selection: TaskSortAndFilterAction.NewAssigneeSelection,
    ): Flow<TaskSortAndFilterResult> = flow(TaskSortAndFilterInteractorNewAssigneeSelectionClosure(selection, this))

    internal fun loadSelectedTagsForTagSelection(): Flow<TaskSortAndFilterResult> = flow {
        // Emits one snapshot of the current tag selection, so the tag picker opens with the last
        // chosen tags.
        emit(TaskSortAndFilterResult.OpenTagSelection(criteria.value.filters.tagEidList))
    }

    internal fun loadSelectedDueDateFilters(): Flow<TaskSortAndFilterResult> = flow {
        // Emits one snapshot of the current due-date filters for the picker to preselect.
        emit(TaskSortAndFilterResult.OpenDueDateFilterSelection(criteria.value.filters.dueDateFilterList))
    }

    internal fun clearFilters(): Flow<TaskSortAndFilterResult> = flow {
        // Resets all five filter fields to false or empty but keeps sortBy and order. For example,
        // sorting by due date stays in effect after clearing.
        criteria.value = criteria.value.copy(
            filters = TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Filters(
                showCompletedTask = false,
                dueDateFilterList = emptyList(),
                tagEidList = emptyList(),
                assigneeFilterList = emptyList(),
                showAssignedByMe = false,
            ),
        )
    }
}
