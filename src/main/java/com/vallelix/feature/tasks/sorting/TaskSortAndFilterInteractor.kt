package com.vallelix.feature.tasks.sorting

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

class TaskSortAndFilterInteractor(
    private val taskSortAndFilterRepository: TaskSortAndFilterRepository,
    private val observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) : CoInteractor<TaskSortAndFilterAction, TaskSortAndFilterResult> {
    /**
     * Single in-memory source of truth for the edited criteria; every selection action rewrites
     * it, and only saveOptions persists it. Until loadOptions emits, it holds the default
     * criteria.
     */
    internal val criteria = MutableStateFlow(TaskSortAndFilterRepository.TaskSortAndFilterCriteria.defaultCriteria())

    /**
     * take(1) reads the stored criteria only once, so later repository emissions cannot overwrite
     * edits made in this session; only the toggle flow keeps driving new results. Each toggle
     * emission reassigns that same first criteria value.
     */
    internal fun loadOptions(options: TaskSortAndFilterAction.LoadOptions): Flow<TaskSortAndFilterResult> =
        observeTaskSortAndFilterUseCase(options.networkEid)
            .take(1)
            .combineLatestWithPair(featureToggleRepositoryCo.getCombinedTogglesFlow())
            .mapLatest { (newCriteria, model) ->
                criteria.value = newCriteria
                TaskSortAndFilterResult.LoadOptionsSuccessful(model.tags)
            }

    /**
     * Persists whatever criteria.value holds at collection time, not a snapshot from when the
     * action arrived. Failures are handed to the catch closure instead of ending the merged
     * stream.
     */
    internal fun saveOptions(options: TaskSortAndFilterAction.SaveOptions): Flow<TaskSortAndFilterResult> = flow {
        taskSortAndFilterRepository.save(options.networkEid, criteria.value)
        // Re-reads criteria.value after the save, so a change made while saving was suspended is
        // reported here even though the stored value may differ.
        emit(TaskSortAndFilterResult.SaveSuccessful(criteria.value))
    }.catch(TaskSortAndFilterInteractorSaveOptionsClosure2())

    /**
     * Exposes a read-only StateFlow, so subscribers get the current criteria at once and then each
     * distinct new value; identical data-class copies are conflated by StateFlow equality.
     */
    internal fun subscribeToOptions(): Flow<TaskSortAndFilterResult> =
        TaskSortAndFilterInteractorSubscribeToOptionsInlinedMapClosure(criteria.asStateFlow())

    /**
     * Emits nothing: the result reaches the UI through subscribeToOptions when the StateFlow value
     * changes. The same holds for the other setters below.
     */
    internal fun newTagSelection(selection: TaskSortAndFilterAction.NewTagSelection): Flow<TaskSortAndFilterResult> =
        flow {
            // Read-copy-write is not atomic; two concurrent writers could lose an update. The
            // action streams run concurrently through merge.
            criteria.value =
                criteria.value.copy(filters = criteria.value.filters.copy(tagEidList = selection.tagEidList))
        }

    internal fun newDueDateFilterSelection(
        selection: TaskSortAndFilterAction.NewDueDateFilterSelection,
    ): Flow<TaskSortAndFilterResult> = flow {
        criteria.value =
            criteria.value.copy(filters = criteria.value.filters.copy(dueDateFilterList = selection.dueDateFilters))
    }

    internal fun showOrHideCompletedTasks(
        tasks: TaskSortAndFilterAction.ShowOrHideCompletedTasks,
    ): Flow<TaskSortAndFilterResult> = flow {
        criteria.value =
            criteria.value.copy(filters = criteria.value.filters.copy(showCompletedTasks = tasks.showCompletedTasks))
    }

    internal fun showAssignedByMe(me: TaskSortAndFilterAction.ShowAssignedByMe): Flow<TaskSortAndFilterResult> = flow {
        criteria.value =
            criteria.value.copy(filters = criteria.value.filters.copy(showAssignedByMe = me.showAssignedByMe))
    }

    /**
     * Each action type has its own transformLatest branch, so a new action of one type cancels
     * only the unfinished work of that same type, while other types run independently.
     */
    override fun actionProcessor(
        action: Flow<TaskSortAndFilterAction>,
    ): Flow<TaskSortAndFilterResult> = merge(
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure2(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure4(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure4(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure5(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure5(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure6(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure6(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure7(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure7(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure8(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure8(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure9(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure9(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure10(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure10(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure11(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure11(this)),
        TaskSortAndFilterInteractorActionProcessorInlinedFilterIsInstanceClosure12(action)
            .transformLatest(TaskSortAndFilterInteractorActionProcessorInlinedFlatMapLatestClosure12(this)),
    )

    /**
     * Replaces sort field and order together and keeps all filters unchanged.
     */
    internal fun sortOptionsChanged(changed: TaskSortAndFilterAction.SortOptionsChanged): Flow<TaskSortAndFilterResult> =
        flow {
            criteria.value = criteria.value.copy(
                sortBy = changed.sortBy,
                sortOrder = changed.sortOrder,
            )
        }

    internal fun newAssigneeSelection(
        selection: TaskSortAndFilterAction.NewAssigneeSelection,
    ): Flow<TaskSortAndFilterResult> = flow(TaskSortAndFilterInteractorNewAssigneeSelectionClosure(selection, this))

    /**
     * Hands the current tag selection to the picker so it opens with the existing choices
     * preselected.
     */
    internal fun loadSelectedTagsForTagSelection(): Flow<TaskSortAndFilterResult> = flow {
        emit(TaskSortAndFilterResult.OpenTagSelection(criteria.value.filters.tagEidList))
    }

    internal fun loadSelectedDueDateFilters(): Flow<TaskSortAndFilterResult> = flow {
        emit(TaskSortAndFilterResult.OpenDueDateFilterSelection(criteria.value.filters.dueDateFilterList))
    }

    /**
     * Resets every filter but keeps sortBy and sortOrder. showCompletedTasks and showAssignedByMe
     * both become false, and all three lists become empty.
     */
    internal fun clearFilters(): Flow<TaskSortAndFilterResult> = flow {
        criteria.value = criteria.value.copy(
            filters = TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Filters(
                showCompletedTasks = false,
                dueDateFilterList = emptyList(),
                tagEidList = emptyList(),
                assigneeFilterList = emptyList(),
                showAssignedByMe = false,
            ),
        )
    }
}
