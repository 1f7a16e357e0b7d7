/*
 * Supplies a reducer that folds people-filter results into GroupSelectionState. Each result type
 * rewrites only its own fields on a copy of the previous state. A GroupsLoaded result maps its
 * groups and its parent into list items and headers. The two root results rebuild the item list
 * and clear the loading flag. External users get a fixed all-people entry followed by their own
 * groups, each described by its parent name or by its type.
 */
package com.vallelix.feature.groupselection.peoplefilter

import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.controller.recipient.RecipientsStringProvider
import com.vallelix.feature.groupselection.GroupSelectionResult
import com.vallelix.feature.groupselection.GroupSelectionState
import com.vallelix.feature.groupselection.util.GroupSelectionStringProvider
import com.vallelix.feature.groupselection.util.GroupSelectionUiMapper
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.IconStringProvider
import javax.inject.Inject

class GroupSelectionForPeopleFilterViewModel @Inject constructor(
    private val recipientsStringProvider: RecipientsStringProvider,
    private val iconStringProvider: IconStringProvider,
    private val groupSelectionUiMapper: GroupSelectionUiMapper,
    private val groupSelectionStringProvider: GroupSelectionStringProvider,
) {

    /**
     * Each call returns a new lambda. The when expression handles the three PeopleFilterResult
     * types, and fields that a branch does not set are carried over from prevState.
     */
    fun stateReducer(): (GroupSelectionState, GroupSelectionResult.PeopleFilterResult) -> GroupSelectionState =
        { prevState, result ->
            when (result) {
                is GroupSelectionResult.PeopleFilterResult.GroupsLoaded -> {
                    val items = result.groups.map {
                        groupSelectionUiMapper.mapToUiModel(it)
                    }
                    // This branch leaves isLoading as it was in prevState.
                    prevState.copy(
                        items = items,
                        parentHeader = groupSelectionStringProvider.getParentHeader(
                            groupModel = result.parentGroupModel,
                            groupTypes = result.groupTypes
                        ),
                        listHeader = groupSelectionStringProvider.getListHeader(
                            group = result.parentGroupModel,
                            parentGroupEid = result.parentGroupEid,
                            groupTypes = result.groupTypes
                        ),
                        parentGroupUiModel = result.parentGroupModel?.let {
                            // The parent entry is always marked as having no children, whatever
                            // the mapper reports.
                            groupSelectionUiMapper.mapToUiModel(it).copy(
                                hasChildren = false
                            )
                        }
                    )
                }

                is GroupSelectionResult.PeopleFilterResult.RootScreenLoaded -> {
                    // Users are always listed, while the network and basic groups never are.
                    // Business units and departments appear only when their lists were non-empty.
                    prevState.copy(
                        items = groupSelectionUiMapper.generateRootScreen(
                            includeUsers = true,
                            includeNetwork = false,
                            includeBusinessUnits = result.hasBusinessUnits,
                            includeDepartments = result.hasDepartments,
                            includeBasicGroups = false,
                            groupTypes = result.groupTypes,
                            type = result.type,
                            null,
                        ),
                        isLoading = false
                    )
                }

                is GroupSelectionResult.PeopleFilterResult.RootScreenLoadedExternalUser -> {
                    prevState.copy(items = generateRootScreenExternal(result), isLoading = false)
                }
            }
        }

    /**
     * Items come in a fixed order: the all-people entry first, then the groups in the order the
     * result holds them.
     */
    private fun generateRootScreenExternal(user: GroupSelectionResult.PeopleFilterResult.RootScreenLoadedExternalUser): List<GroupSelectionUiModel> {
        val modelList = mutableListOf<GroupSelectionUiModel>()
        modelList.add(
            GroupSelectionUiModel(
                groupEid = RootGroupEid.ALL_PEOPLE.name,
                avatarText = iconStringProvider.getUsers(),
                name = groupSelectionStringProvider.getUsersTitle(user.type),
                description = groupSelectionStringProvider.getUsersDescription(user.type)
            )
        )
        // When groups is null or empty, the list holds only the all-people entry.
        user.groups?.forEach {
            val uiModel =
                groupSelectionUiMapper.mapToUiModel(it).copy(
                    description = getExternalUserGroupDescription(it, user.groupTypes),
                    hasChildren = false
                )
            modelList.add(uiModel)
        }
        return modelList
    }

    private fun getExternalUserGroupDescription(
        model: GroupModel,
        groupTypes: List<GroupTypeResponse>,
    ): String? {

        val parentName = model.parent?.name
        // Department and local-department groups use the department type id. Every other group
        // type falls back to the business-unit id.
        val groupTypeId =
            when (model.groupType) {
                GroupType.LOCAL_DEPARTMENT, GroupType.DEPARTMENT ->
                    RecipientViewHolder.Type.DEPARTMENT.groupTypeId

                else -> RecipientViewHolder.Type.BUSINESS_UNIT.groupTypeId
            }
        // A group whose parent has a name gets a description built from that name and the type id.
        // With no parent, or an unnamed one, it gets the plain type header instead.
        return parentName?.let {
            recipientsStringProvider.getLocalDepartmentDescription(
                typeId = groupTypeId,
                parentName = it,
                groupTypes = groupTypes
            )
        } ?: recipientsStringProvider.getGroupTypeHeader(groupTypeId, groupTypes)
    }
}
