/*
 * Supplies the titles and headers for group selection screens. Plain strings come from
 * StringProvider and labels that depend on the group type come from RecipientsStringProvider. The
 * public getParentHeader and getListHeader overloads accept a GroupModel, RecipientGroupModel or
 * RecipientModel and reduce each to its group type, and for list headers also its name. They then
 * delegate to one private implementation, so every model kind follows the same header rules. Both
 * headers are nullable: an unmatched type or eid yields null.
 */
package com.vallelix.feature.groupselection.util

import com.vallelix.controller.recipient.RecipientViewHolder.Type
import com.vallelix.controller.recipient.RecipientsStringProvider
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupType.BUSINESS_UNIT
import com.vallelix.module.data.model.domain.GroupType.DEPARTMENT
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.usecase.StringProvider
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class GroupSelectionStringProvider @Inject constructor(
    private val stringProvider: StringProvider,
    private val recipientsStringProvider: RecipientsStringProvider
) {

    fun getNetworkTitle(): String = stringProvider.networkRecipientName
    fun getNetworkDescription() = recipientsStringProvider.getPublicVisibilityDescription()

    /**
     * PeopleFilter and TaskDetailAssigneesFilter share the all-people title; every other
     * collection type gets the generic users label.
     */
    fun getUsersTitle(type: GroupSelectionCollectionType): String = when (type) {
        is GroupSelectionCollectionType.PeopleFilter,
        is GroupSelectionCollectionType.TaskDetailAssigneesFilter -> stringProvider.allPeopleTitle
        else -> stringProvider.getStringById(R.string.RECIPIENTPICKER_TYPE_users)
    }

    /**
     * Only the two filter types have a subtitle, and each uses a different string; every other
     * type returns null.
     */
    fun getUsersDescription(type: GroupSelectionCollectionType): String? = when (type) {
        is GroupSelectionCollectionType.PeopleFilter -> stringProvider.allPeopleDescription
        is GroupSelectionCollectionType.TaskDetailAssigneesFilter -> stringProvider.getStringById(
            R.string.ALL_PEOPLE_SUBTITLE_TASK_ASSIGNEES
        )
        else -> null
    }

    fun getParentHeader(
        groupModel: GroupModel?,
        groupTypes: List<GroupTypeResponse>
    ) = getParentHeader(groupModel?.groupType, groupTypes)

    fun getParentHeader(
        groupModel: RecipientGroupModel?,
        groupTypes: List<GroupTypeResponse>
    ) = getParentHeader(groupModel?.groupType, groupTypes)

    fun getParentHeader(
        groupModel: RecipientModel?,
        groupTypes: List<GroupTypeResponse>
    ) = getParentHeader(groupModel?.groupType, groupTypes)

    /**
     * The parent header depends only on the group type. BUSINESS_UNIT gets the header for
     * BUSINESS_UNIT_WITH_CHILDREN, and DEPARTMENT gets the header for DEPARTMENTS_PARENT. Any
     * other type, including the null passed when the model is null, gives null. The groups list is
     * forwarded so that the label can be looked up among the loaded group types.
     */
    private fun getParentHeader(type: GroupType?, groups: List<GroupTypeResponse>) =
        when (type) {
            BUSINESS_UNIT -> {
                recipientsStringProvider.getGroupTypeHeader(
                    Type.BUSINESS_UNIT_WITH_CHILDREN.groupTypeId,
                    groups
                )
            }

            DEPARTMENT -> {
                recipientsStringProvider.getGroupTypeHeader(
                    Type.DEPARTMENTS_PARENT.groupTypeId,
                    groups
                )
            }

            else -> {
                null
            }
        }

    fun getListHeader(
        group: GroupModel?,
        parentGroupEid: String,
        groupTypes: List<GroupTypeResponse>
    ) = getListHeader(parentGroupEid, group?.name, group?.groupType, groupTypes)

    fun getListHeader(
        group: RecipientGroupModel?,
        parentGroupEid: String,
        groupTypes: List<GroupTypeResponse>
    ) = getListHeader(parentGroupEid, group?.name, group?.groupType, groupTypes)

    fun getListHeader(
        recipient: RecipientModel?,
        parentGroupEid: String,
        groupTypes: List<GroupTypeResponse>
    ) = getListHeader(parentGroupEid, recipient?.name, recipient?.groupType, groupTypes)

    private fun getListHeader(
        eid: String,
        name: String?,
        type: GroupType?,
        groupTypes: List<GroupTypeResponse>
    ): String? {
        // The eid is checked before the type, so a root eid decides the header even when type is
        // BUSINESS_UNIT.
        return when {
            RootGroupEid.parse(eid) != null -> {
                // Once parse accepts the eid, the match is on the exact enum constant name. The
                // BUSINESS_UNIT eid gets the BUSINESS_UNITS_PARENT name, GLOBAL_DEPARTMENT gets
                // the DEPARTMENTS_PARENT name, and any other parsed root eid gives null.
                when (eid) {
                    RootGroupEid.BUSINESS_UNIT.name -> {
                        recipientsStringProvider.getGroupTypeName(
                            Type.BUSINESS_UNITS_PARENT.groupTypeId,
                            groupTypes
                        )
                    }
                    RootGroupEid.GLOBAL_DEPARTMENT.name -> {
                        recipientsStringProvider.getGroupTypeName(
                            Type.DEPARTMENTS_PARENT.groupTypeId,
                            groupTypes
                        )
                    }
                    else -> null
                }
            }
            // For a business unit with a non-root eid, the title is built from the DEPARTMENT type
            // id together with the unit's name. The name may be null when the model was null.
            type == BUSINESS_UNIT -> {
                recipientsStringProvider.getGroupTypeChildGroupsTitle(
                    Type.DEPARTMENT.groupTypeId,
                    name,
                    groupTypes
                )
            }
            else -> {
                null
            }
        }
    }
}
