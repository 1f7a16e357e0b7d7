/*
 * Turns a stream of assignee-list actions into a stream of results. Each of the two load actions
 * runs one use-case call and emits a started result, then a finished result built from the
 * returned pair, or an error result if the call throws. Subscribe actions switch to a repository
 * flow for the task and filter group. All three paths are merged into one output, and every load
 * uses the network id read once at construction.
 */
package com.vallelix.feature.tasks.assignees

import javax.inject.Inject

import com.vallelix.storage.repository.task.TaskAssigneesRepository
import com.vallelix.usecase.LoadTaskAssigneesUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class TaskAssigneesListInteractor @Inject constructor(
    private val loadTaskAssigneesUseCase: LoadTaskAssigneesUseCase,
    private val taskAssigneesRepository: TaskAssigneesRepository,
    sharedStorageUtils: SharedStorageUtils
) : CoInteractor<TaskAssigneesListAction, TaskAssigneesListResult> {

    /**
     * Read once when the interactor is built; the `!!` throws a NullPointerException if it is
     * null, so construction fails rather than any later load.
     */
    private val networkEid = sharedStorageUtils.networkEid!!

    /**
     * The catch turns a failure after LoadingStarted into an Error result, so the consumer sees
     * Started then Error and the merged stream keeps running.
     */
    internal fun loadAssigneesCompleted(
        actions: TaskAssigneesListAction.LoadAssigneesCompleted
    ): Flow<TaskAssigneesListResult> = flow {
        emit(TaskAssigneesListResult.CompletedResult.LoadingStarted)

        // The flag is the only argument that differs between the two loads: true here, false in
        // loadAssigneesNotCompleted.
        val result = loadTaskAssigneesUseCase.execute(
            networkEid,
            actions.taskEid,
            actions.filterGroupEid,
            true,
            actions.offset,
            actions.searchTerm
        )

        emit(
            TaskAssigneesListResult.CompletedResult.LoadingFinished(
                result.first,
                result.second
            )
        )
    }.catch { emit(TaskAssigneesListResult.CompletedResult.Error(it)) }

    internal fun loadAssigneesNotCompleted(
        actions: TaskAssigneesListAction.LoadAssigneesNotCompleted
    ): Flow<TaskAssigneesListResult> = flow {
        emit(TaskAssigneesListResult.NotCompletedResult.LoadingStarted)

        val result = loadTaskAssigneesUseCase.execute(
            networkEid,
            actions.taskEid,
            actions.filterGroupEid,
            false,
            actions.offset,
            actions.searchTerm
        )

        emit(
            TaskAssigneesListResult.NotCompletedResult.LoadingFinished(
                result.first,
                result.second
            )
        )
    }.catch { emit(TaskAssigneesListResult.NotCompletedResult.Error(it)) }

    fun subscribeToAssignees(
        action: TaskAssigneesListAction.SubscribeToAssignees
    ): Flow<TaskAssigneesListResult> {
        return TaskAssigneesListInteractorSubscribeToAssigneesInlinedMapClosure(
            taskAssigneesRepository.getFlow(action.taskEid, action.filterGroupEid)
        )
    }

    /**
     * Each branch collects the action flow on its own. flatMapMerge lets overlapping loads run at
     * once, so their results can interleave. flatMapLatest cancels the previous subscription when
     * a new subscribe action arrives.
     */
    override fun actionProcessor(action: Flow<TaskAssigneesListAction>): Flow<TaskAssigneesListResult> = merge(
        action.filterIsInstance<TaskAssigneesListAction.LoadAssigneesCompleted>()
            .flatMapMerge(transform = ::loadAssigneesCompleted),
        action.filterIsInstance<TaskAssigneesListAction.LoadAssigneesNotCompleted>()
            .flatMapMerge(transform = ::loadAssigneesNotCompleted),
        action.filterIsInstance<TaskAssigneesListAction.SubscribeToAssignees>()
            .flatMapLatest { subscribeAction -> subscribeToAssignees(subscribeAction) }
    )
}
