/*
 * Turns the assignee screen's calls into actions and folds the interactor's results into a state
 * that keeps completed and not-completed assignees as two separate paged lists. Each public method
 * only posts an action. Each result then runs through stateReducer against the previous state.
 * Loaded items arrive for both lists together, while loading, paging and error results arrive for
 * one list at a time.
 */
package com.vallelix.feature.tasks.assignees

import javax.inject.Inject

import com.vallelix.storage.repository.task.TaskAssigneesRepository.TaskAssigneeModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class TaskAssigneesListViewModel @Inject constructor(
    interactor: TaskAssigneesListInteractor
) : CoViewModel<TaskAssigneesListAction, TaskAssigneesListResult, TaskAssigneesListUiState>(interactor) {
    /**
     * Both lists start empty and idle with no more pages. The counts stay null until the first
     * LoadingFinished for that list reports a total.
     */
    override fun getDefaultState(): TaskAssigneesListUiState = TaskAssigneesListUiState(
        notCompletedState = TaskAssigneesListUiState.TaskAssigneesCollectionState(emptyList(), isLoading = false, hasMore = false, error = OneShot.empty()),
        completedState = TaskAssigneesListUiState.TaskAssigneesCollectionState(emptyList(), isLoading = false, hasMore = false, error = OneShot.empty()),
        completedCount = null,
        notCompletedCount = null
    )

    override fun stateReducer(): (TaskAssigneesListUiState, TaskAssigneesListResult) -> TaskAssigneesListUiState {
        // AssigneesLoaded replaces both item lists outright rather than appending to them. It
        // leaves the loading flags, hasMore and the counts untouched, so those change only through
        // the per-list LoadingStarted, LoadingFinished and Error results. For example,
        // NotCompletedResult.LoadingFinished with hasMore true and total 42 gives
        // notCompletedState with isLoading false and hasMore true, and sets notCompletedCount to
        // 42.
        return { prevState, result ->
            when (result) {
                is TaskAssigneesListResult.AssigneesLoaded ->
                    prevState.copy(
                        notCompletedState = prevState.notCompletedState
                            .copy(items = result.assigneesNotCompleted.map { mapToTaskAssigneeUiModel(it) }),
                        completedState = prevState.completedState
                            .copy(items = result.assigneesCompleted.map { mapToTaskAssigneeUiModel(it) })
                    )

                // LoadingStarted only raises isLoading, and the items, hasMore and count keep
                // their values. An Error for either list clears isLoading and stores the throwable
                // in a new OneShot, while the rows already shown stay.
                TaskAssigneesListResult.NotCompletedResult.LoadingStarted ->
                    prevState.copy(notCompletedState = prevState.notCompletedState.copy(isLoading = true))

                TaskAssigneesListResult.CompletedResult.LoadingStarted ->
                    prevState.copy(completedState = prevState.completedState.copy(isLoading = true))

                is TaskAssigneesListResult.NotCompletedResult.LoadingFinished ->
                    prevState.copy(
                        notCompletedState = prevState.notCompletedState.copy(
                            isLoading = false,
                            hasMore = result.hasMore
                        ),
                        notCompletedCount = result.total
                    )

                is TaskAssigneesListResult.CompletedResult.LoadingFinished ->
                    prevState.copy(
                        completedState = prevState.completedState.copy(
                            isLoading = false,
                            hasMore = result.hasMore
                        ),
                        completedCount = result.total
                    )

                is TaskAssigneesListResult.NotCompletedResult.Error ->
                    prevState.copy(
                        notCompletedState = prevState.notCompletedState.copy(isLoading = false, error = OneShot(result.throwable))
                    )

                is TaskAssigneesListResult.CompletedResult.Error ->
                    prevState.copy(
                        completedState = prevState.completedState.copy(isLoading = false, error = OneShot(result.throwable))
                    )
            }
        }
    }

    private fun mapToTaskAssigneeUiModel(model: TaskAssigneeModel): TaskAssigneeUiModel {
        // Users and groups become one row model tagged by type. A null job title or a null group
        // name becomes an empty string, and groups always get an empty description.
        return when (model) {
            is TaskAssigneeModel.User -> {
                val userModel = model.userModel
                TaskAssigneeUiModel(
                    eid = userModel.eid,
                    name = userModel.name.fullName,
                    avatarUrl = userModel.avatarUrl,
                    description = userModel.jobTitle ?: "",
                    type = TaskAssigneeUiModel.Type.USER
                )
            }

            is TaskAssigneeModel.Group -> {
                val recipientModel = model.recipientModel
                TaskAssigneeUiModel(
                    eid = recipientModel.eid,
                    name = recipientModel.name ?: "",
                    avatarUrl = recipientModel.thumbnailUrl,
                    description = "",
                    type = TaskAssigneeUiModel.Type.GROUP
                )
            }
        }
    }

    /**
     * The action takes isReset before servingToken, the reverse of this method's parameter order,
     * so both load methods reorder these arguments when posting. limit and subscriptionKey pass
     * through unchanged.
     */
    fun loadAssigneesCompleted(taskEid: String, servingToken: String?, isReset: Boolean, limit: Int, subscriptionKey: String?) {
        postAction(TaskAssigneesListAction.LoadAssigneesCompleted(taskEid, isReset, servingToken, limit, subscriptionKey))
    }

    fun loadAssigneesNotCompleted(taskEid: String, servingToken: String?, isReset: Boolean, limit: Int, subscriptionKey: String?) {
        postAction(TaskAssigneesListAction.LoadAssigneesNotCompleted(taskEid, isReset, servingToken, limit, subscriptionKey))
    }

    /**
     * Like the load methods, this only posts an action and changes no state itself.
     */
    fun subscribeToAssignees(taskEid: String, subscriptionKey: String?) {
        postAction(TaskAssigneesListAction.SubscribeToAssignees(taskEid, subscriptionKey))
    }
}
