/*
 * Immutable snapshot of the sort-and-filter screen: current criteria and display flags, with save,
 * tag-selection, due-date-selection and error events wrapped in OneShot, and identity supplied by
 * UiStateWithIdDelegate.
 */
package com.vallelix.feature.tasks.sorting

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class TaskSortAndFilterState(
    val criteria: TaskSortAndFilterCriteria?,
    val saveSuccessful: OneShot<TaskSortAndFilterCriteria>,
    val openTagSelection: OneShot<List<String>?>,
    val openDueDateFilterSelection: OneShot<List<TaskSortAndFilterCriteria.DueDateFilter>?>,
    val error: OneShot<Throwable?>,
    val showClearFiltersButton: Boolean,
    val isTagsEnabled: Boolean,
) : UiStateWithId by UiStateWithIdDelegate()
