/*
 * Turns each task-assignee loading result into a new screen state. stateReducer returns a function
 * that takes the previous state and a result and builds the next state by copying the previous
 * one. A root result rebuilds the top-level list through GroupSelectionUiMapper. A groups result
 * fills the list and the headers from the mapper and GroupSelectionStringProvider. Fields that a
 * branch does not set keep their previous values.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.feature.groupselection.GroupSelectionState
import com.vallelix.feature.groupselection.util.GroupSelectionStringProvider
import com.vallelix.feature.groupselection.util.GroupSelectionUiMapper
import javax.inject.Inject

class GroupSelectionForTaskAssigneesViewModel @Inject constructor(
    private val groupSelectionUiMapper: GroupSelectionUiMapper,
    private val groupSelectionStringProvider: GroupSelectionStringProvider
) {

    /**
     * The reducer is a pure function of its two inputs plus the injected helpers, so the caller
     * owns the state and the order in which results are applied.
     */
    fun stateReducer():
        (GroupSelectionState, GroupSelectionResult.TaskAssigneesResult) -> GroupSelectionState = { prevState, result ->
        when (result) {
            is GroupSelectionResult.TaskAssigneesResult.RootScreenLoaded -> {
                // Users are always offered and the network never, whatever the result says; the
                // other root sections follow the result's flags.
                prevState.copy(
                    items = groupSelectionUiMapper.generateRootScreen(
                        includeUsers = true,
                        includeNetwork = false,
                        includeBusinessUnits = result.hasBusinessUnits,
                        includeDepartments = result.hasDepartments,
                        includeBasicGroups = result.hasBasicGroups,
                        groupTypes = result.groupTypes,
                        type = result.type,
                        null
                    ),
                    isLoading = false
                )
            }

            is GroupSelectionResult.TaskAssigneesResult.GroupsLoaded -> {
                // Unlike the root branch, this copy leaves isLoading as it was. A null
                // parentGroupModel gives a null parentGroupUiModel. A parent that is present is
                // always shown unselected, and whether it is enabled comes from
                // result.isParentEnabled.
                prevState.copy(
                    items = result.groups.map { groupSelectionUiMapper.mapToUiModel(it) },
                    parentHeader = groupSelectionStringProvider.getParentHeader(result.parentGroupModel, result.groupTypes),
                    listHeader = groupSelectionStringProvider.getListHeader(
                        result.parentGroupModel,
                        result.parentGroupEid,
                        result.groupTypes
                    ),
                    parentGroupUiModel = result.parentGroupModel
                        ?.let { groupSelectionUiMapper.mapToUiModel(it) }
                        ?.copy(isSelected = false, enabled = result.isParentEnabled)
                )
            }
        }
    }
}
