/*
 * Immutable row data for one group in a list, joining group identity and membership details with
 * flags for leaving and pending requests, plus an Action value among NEXT, MEMBERSHIP and NONE.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType

data class GroupItemUiModel(
    val eid: String,
    val avatar: String,
    val groupType: GroupType,
    val membershipType: MembershipType,
    val membersCount: Int,
    val name: String,
    val canLeave: Boolean,
    val role: String?,
    val isRequestInProgress: Boolean,
    val action: Action,
    val collectionType: GroupsCollectionType,
) {
    enum class Action {
        NEXT,
        MEMBERSHIP,
        NONE
    }
}
