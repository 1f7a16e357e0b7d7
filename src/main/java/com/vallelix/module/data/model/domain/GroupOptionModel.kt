/*
 * Pairs an option type with a group type and precomputes two classification flags from that group
 * type.
 */
package com.vallelix.module.data.model.domain

data class GroupOptionModel(
    val type: GroupOptionType,
    val groupType: GroupType,
    val localizedGroupType: LocalizedGroupType?
) {
    val isBasicGroup: Boolean = GroupType.isBasicGroup(groupType)
    /**
     * Only business unit, local department and department count as organizational.
     */
    val isOrganizationalGroup: Boolean = groupType == GroupType.BUSINESS_UNIT ||
        groupType == GroupType.LOCAL_DEPARTMENT ||
        groupType == GroupType.DEPARTMENT
}
