/*
 * Handles a LoadRootScreen action by reading the task id from the action's collection type and
 * running the interactor's use case that extracts group assignees from that task.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionAction
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class GroupSelectionForTaskAssigneesInteractorLoadRootScreenClosure(
    private val action: GroupSelectionAction.LoadRootScreen,
    private val interactor: GroupSelectionForTaskAssigneesInteractor
) : suspend (FlowCollector<GroupSelectionResult>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>) {
        // The cast throws ClassCastException when the type is any other
        // GroupSelectionCollectionType, so this closure works only for the task-detail assignees
        // filter.
        val taskEid = (action.type as GroupSelectionCollectionType.TaskDetailAssigneesFilter).taskEid
        // The extracted assignees are not emitted
        interactor.extractGroupAssigneesFromTaskUseCase.execute(taskEid)
    }
}
