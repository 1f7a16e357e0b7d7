/*
 * Converts group and recipient domain models into GroupSelectionUiModel rows for a group picker,
 * and builds the fixed root entries shown before any group is opened. The three mapToUiModel
 * overloads share one mapping: a row has children only when its type is BUSINESS_UNIT, membership
 * falls back to false when end-user metadata is null, and the text avatar comes from
 * getGroupTextAvatar. Root entries for business units, departments and basic groups are added only
 * when RecipientsStringProvider returns a name for their type from groupTypes. The users and
 * network entries depend only on their flags and, for the network entry, a non-null eid.
 */
package com.vallelix.feature.groupselection.util

import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.controller.recipient.RecipientsStringProvider
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.IconStringProvider
import javax.inject.Inject

class GroupSelectionUiMapper @Inject constructor(
    private val iconStringProvider: IconStringProvider,
    private val recipientsStringProvider: RecipientsStringProvider,
    private val groupSelectionStringProvider: GroupSelectionStringProvider,
) {

    /**
     * Maps a plain GroupModel; no description or selection state is set here.
     */
    fun mapToUiModel(groupModel: GroupModel) = GroupSelectionUiModel(
        groupEid = groupModel.eid,
        parentEid = groupModel.parent?.eid,
        parentName = groupModel.parent?.name,
        avatarText = getGroupTextAvatar(groupModel.groupType),
        avatarUrl = groupModel.defaultEmblemThumbnailUrl,
        name = groupModel.name,
        groupType = groupModel.groupType,
        hasChildren = groupModel.groupType == GroupType.BUSINESS_UNIT,
        isMember = groupModel.endUserMetadata?.isMember ?: false,
    )

    /**
     * Adds a type-based description and marks the row selected when its eid occurs in
     * selectedGroupEids, which is a linear scan of that list for each mapped group.
     */
    fun mapToUiModel(
        groupModel: RecipientGroupModel,
        groupTypes: List<GroupTypeResponse>,
        selectedGroupEids: List<String>,
    ) = GroupSelectionUiModel(
        groupEid = groupModel.eid,
        parentEid = groupModel.parent?.eid,
        parentName = groupModel.parent?.name,
        avatarText = getGroupTextAvatar(groupModel.groupType),
        avatarUrl = groupModel.defaultEmblemThumbnailUrl,
        name = groupModel.name,
        description = getRecipientGroupDescription(groupModel, groupTypes),
        groupType = groupModel.groupType,
        hasChildren = groupModel.groupType == GroupType.BUSINESS_UNIT,
        isMember = groupModel.endUserMetadata?.isMember ?: false,
        isSelected = groupModel.eid in selectedGroupEids,
    )

    /**
     * RecipientModel fields can be null: a null groupType gives a null text avatar, and a null
     * name becomes an empty string.
     */
    fun mapToUiModel(groupModel: RecipientModel) = GroupSelectionUiModel(
        groupEid = groupModel.eid,
        parentEid = groupModel.parent?.eid,
        parentName = groupModel.parent?.name,
        avatarText = groupModel.groupType?.let { getGroupTextAvatar(it) },
        avatarUrl = groupModel.thumbnailUrl,
        name = groupModel.name ?: "",
        groupType = groupModel.groupType,
        hasChildren = groupModel.groupType == GroupType.BUSINESS_UNIT,
        isMember = groupModel.endUserMetadata?.isMember ?: false,
    )

    /**
     * The order of the checks fixes the display order: network, users, business units,
     * departments, basic groups. The network entry needs both includeNetwork and a non-null
     * networkEid, so includeNetwork true with networkEid null adds nothing.
     */
    fun generateRootScreen(
        includeUsers: Boolean,
        includeNetwork: Boolean,
        includeBusinessUnits: Boolean,
        includeDepartments: Boolean,
        includeBasicGroups: Boolean,
        groupTypes: List<GroupTypeResponse>,
        type: GroupSelectionCollectionType,
        networkEid: String?,
    ) = buildList {
        if (networkEid != null && includeNetwork) {
            addNetworkRootItem(this, networkEid)
        }
        if (includeUsers) {
            addUsersRootItem(this, type)
        }
        if (includeBusinessUnits) {
            addBusinessUnitRootItem(this, groupTypes)
        }
        if (includeDepartments) {
            addDepartmentRootItem(this, groupTypes)
        }
        if (includeBasicGroups) {
            addBasicGroupRootItem(this, groupTypes)
        }
    }

    private fun addUsersRootItem(
        list: MutableList<GroupSelectionUiModel>,
        type: GroupSelectionCollectionType,
    ) {
        // Only for RecipientPickerForTasks does the users entry open a sub-list (hasChildren
        // true); for every other collection type it is a leaf row.
        val isOnlyUsersSelectable = type is GroupSelectionCollectionType.RecipientPickerForTasks
        list.add(
            GroupSelectionUiModel(
                groupEid = RootGroupEid.ALL_PEOPLE.name,
                avatarText = iconStringProvider.getUsers(),
                name = groupSelectionStringProvider.getUsersTitle(type),
                description = groupSelectionStringProvider.getUsersDescription(type),
                hasChildren = isOnlyUsersSelectable,
            ),
        )
    }

    private fun addNetworkRootItem(
        list: MutableList<GroupSelectionUiModel>,
        networkEid: String,
    ) {
        // Unlike the other root entries, this one carries the real network eid and NETWORK type
        // and has no children.
        list.add(
            GroupSelectionUiModel(
                groupEid = networkEid,
                avatarText = iconStringProvider.getGlobe(),
                name = groupSelectionStringProvider.getNetworkTitle(),
                description = groupSelectionStringProvider.getNetworkDescription(),
                groupType = GroupType.NETWORK,
                hasChildren = false,
            ),
        )
    }

    private fun addBusinessUnitRootItem(
        list: MutableList<GroupSelectionUiModel>,
        groupTypes: List<GroupTypeResponse>,
    ) {
        val groupTypeName = recipientsStringProvider.getGroupTypeName(
            RecipientViewHolder.Type.BUSINESS_UNITS_PARENT.groupTypeId,
            groupTypes,
        )
        // When the provider returns no name for this type from groupTypes, no business unit entry
        // is added at all.
        if (groupTypeName != null) {
            list.add(
                GroupSelectionUiModel(
                    groupEid = RootGroupEid.BUSINESS_UNIT.name,
                    avatarText = iconStringProvider.getBuilding(),
                    name = groupTypeName,
                    hasChildren = true,
                ),
            )
        }
    }

    private fun addDepartmentRootItem(
        list: MutableList<GroupSelectionUiModel>,
        groupTypes: List<GroupTypeResponse>,
    ) {
        val groupTypeName = recipientsStringProvider.getGroupTypeName(
            RecipientViewHolder.Type.DEPARTMENTS_PARENT.groupTypeId,
            groupTypes,
        )
        // Same rule as the business unit entry: a null name skips it.
        if (groupTypeName != null) {
            list.add(
                GroupSelectionUiModel(
                    groupEid = RootGroupEid.GLOBAL_DEPARTMENT.name,
                    avatarText = iconStringProvider.getSitemap(),
                    name = groupTypeName,
                    hasChildren = true,
                ),
            )
        }
    }

    private fun addBasicGroupRootItem(
        list: MutableList<GroupSelectionUiModel>,
        groupTypes: List<GroupTypeResponse>,
    ) {
        val groupTypeName = recipientsStringProvider.getGroupTypeName(
            RecipientViewHolder.Type.GROUPS_PARENT.groupTypeId,
            groupTypes,
        )
        if (groupTypeName != null) {
            list.add(
                GroupSelectionUiModel(
                    groupEid = RootGroupEid.BASIC_GROUPS.name,
                    avatarText = iconStringProvider.getUsers(),
                    name = groupTypeName,
                    hasChildren = true,
                ),
            )
        }
    }

    /**
     * Returns null unless shouldAddDescription passes. A local department with a parent gets a
     * description that names the parent; a department gets the global form; everything else,
     * including a local department with a null parent and any basic group, falls through to the
     * general description with true as its flag.
     */
    private fun getRecipientGroupDescription(
        model: RecipientGroupModel,
        groupTypes: List<GroupTypeResponse>,
    ) = if (shouldAddDescription(model)) {
        val parent = model.parent
        when {
            parent != null && model.groupType == GroupType.LOCAL_DEPARTMENT -> {
                recipientsStringProvider.getGroupTypeDescriptionWithParent(
                    model.groupType.type,
                    parent.name,
                    groupTypes,
                )
            }

            model.groupType == GroupType.DEPARTMENT -> {
                recipientsStringProvider.getGroupTypeDescriptionGlobal(
                    model.groupType.type,
                    groupTypes,
                )
            }

            else -> {
                recipientsStringProvider.getGroupTypeDescription(
                    model.groupType.type,
                    true,
                    groupTypes,
                )
            }
        }
    } else {
        null
    }

    /**
     * Any type outside DEPARTMENT, LOCAL_DEPARTMENT and what GroupType.isBasicGroup accepts gets a
     * null description.
     */
    private fun shouldAddDescription(model: RecipientGroupModel) =
        model.groupType == GroupType.DEPARTMENT ||
            model.groupType == GroupType.LOCAL_DEPARTMENT ||
            GroupType.isBasicGroup(model.groupType)

    /**
     * NETWORK reuses the users icon, both department kinds share the sitemap icon, and any other
     * type returns null.
     */
    private fun getGroupTextAvatar(groupType: GroupType): String? = when (groupType) {
        GroupType.NETWORK -> iconStringProvider.getUsers()
        GroupType.BUSINESS_UNIT -> iconStringProvider.getBuilding()
        GroupType.DEPARTMENT, GroupType.LOCAL_DEPARTMENT -> iconStringProvider.getSitemap()
        else -> null
    }
}
