package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.service.MembershipsService
import javax.inject.Inject

/**
 * Reads the membership service's groups on every call and filters them locally; a type with no
 * match gives an empty list.
 */
class GetMyGroupsUseCase @Inject constructor(private val membershipsService: MembershipsService) {
    /**
     * The active user's groups of the given group type, such as "business_unit".
     */
    fun getGroups(groupType: String): List<GroupResponse> =
        membershipsService.groups.filter { it.groupType == groupType }
}
