/*
 * Holds task-list state as immutable data, split into my and other task collections, with counts
 * and OneShot-wrapped values for errors, option changes, completions and deletions.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.ui.models.TaskUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate is built anew on every construction, copy() included, and equals/hashCode ignore it
 * because it is not a constructor property.
 */
data class TasksState(
    val myTasksState: TasksCollectionState,
    val otherTasksState: TasksCollectionState,
    val error: OneShot<Throwable>,
    val sortAndFilterOptionsChanged: OneShot<Unit>,
    val badgeCount: Int,
    val myTasksTotalCount: Int,
    val otherTasksTotalCount: Int,
    val taskCompleted: OneShot<String>,
    val taskDeleted: OneShot<TaskDeleted>
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Each list keeps its own flags, so loading, refreshing or paging one list leaves the other
     * untouched.
     */
    data class TasksCollectionState(
        val items: List<TaskUiModel>,
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val resetScrollPosition: OneShot<Unit>,
        val areTasksEmpty: Boolean,
        val isLastPage: Boolean
    )

    /**
     * Pairs a deleted task's eid with its title; carried inside the taskDeleted OneShot.
     */
    data class TaskDeleted(
        val taskEid: String,
        val taskTitle: String
    )
}
