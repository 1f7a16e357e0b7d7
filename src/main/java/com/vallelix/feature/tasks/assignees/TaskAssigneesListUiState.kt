/*
 * Holds the assignee screen's state as two independent paged lists, completed and not completed,
 * plus their nullable totals.
 */
package com.vallelix.feature.tasks.assignees

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

@Suppress("MaxLineLength")
data class TaskAssigneesListUiState(
    val notCompletedState: TaskAssigneesCollectionState,
    val completedState: TaskAssigneesCollectionState,
    val completedCount: Int?,
    val notCompletedCount: Int?
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * State for one list: the rows shown, whether a load is running, whether more pages exist, and
     * the last error.
     */
    data class TaskAssigneesCollectionState(
        val items: List<TaskAssigneeUiModel>,
        val isLoading: Boolean,
        val hasMore: Boolean,
        val error: OneShot<Throwable>
    )
}
