/*
 * Maps a domain GroupModel to the list's GroupItemUiModel. It derives the membership state from
 * the end user's role and the group type, and the row action from the collection being shown.
 */
@file:JvmName("GroupsListViewModelKt")

package com.vallelix.viewmodel.groups

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.ui.models.MembershipType
import com.vallelix.util.GroupUtil

/**
 * A role of "admin" or "member" gives MEMBER and "wannabee" gives PENDING_MEMBERSHIP. With a null
 * role, a PUBLIC group gives JOIN_GROUP and any other type gives REQUEST_MEMBERSHIP. isSelected
 * marks a request as in progress.
 */
fun GroupModel.toUiModel(isSelected: Boolean, groupsType: GroupsCollectionType) = GroupItemUiModel(
    eid = eid,
    avatar = GroupUtil.getEmblemUrlByGroupType(this),
    groupType = groupType,
    membershipType = when (endUserMetadata?.role) {
        "admin", "member" -> MembershipType.MEMBER
        "wannabee" -> MembershipType.PENDING_MEMBERSHIP
        "invitee" -> MembershipType.JOIN_GROUP
        else -> if (groupType == GroupType.PUBLIC) MembershipType.JOIN_GROUP else MembershipType.REQUEST_MEMBERSHIP
    },
    membersCount = numMembers,
    name = name,
    canLeave = hasPermission("leave_group"),
    role = endUserMetadata?.role,
    isRequestInProgress = isSelected,
    action = when (groupsType) {
        // Business unit rows navigate onward with NEXT.
        GroupsCollectionType.MY_BUSINESS_UNITS -> GroupItemUiModel.Action.NEXT
        // Department rows get no action; every other collection type gets the MEMBERSHIP button.
        GroupsCollectionType.MY_LOCAL_DEPARTMENTS,
        GroupsCollectionType.MY_DEPARTMENTS -> GroupItemUiModel.Action.NONE
        else -> GroupItemUiModel.Action.MEMBERSHIP
    },
    collectionType = groupsType
)
