package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

/**
 * Group types of a network as stored with the network aggregate; a type's id is the internal
 * group type (such as "business_unit") and its name the network's own name for it.
 */
class GetGroupTypesUseCase @Inject constructor(private val dbHandler: IDBHandler) {
    /**
     * Without a network there are no group types.
     */
    fun getGroupTypes(networkEid: String?): List<GroupTypeResponse> =
        networkEid?.let { dbHandler.getGroupTypes(it) }.orEmpty()

    /**
     * Same as getGroupTypes for a network that is known to exist.
     */
    fun execute(networkEid: String): List<GroupTypeResponse> = getGroupTypes(networkEid)

    /**
     * Null when no group type of the network has this id; with duplicate ids the first one wins.
     */
    fun getGroupTypeName(networkEid: String, groupType: String?): String? =
        getGroupTypes(networkEid).firstOrNull { it.id == groupType }?.name
}
