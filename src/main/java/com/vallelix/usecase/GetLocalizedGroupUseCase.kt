/*
 * Resolves a group type string into a GenericGroup and offers the same lookup as an RxJava Maybe
 * and as a coroutine Flow. Basic types map directly. Organizational types also need a localized
 * type name, fetched for the network through the group types use case. Unknown types and
 * unparseable names yield null, so both streams complete without a value.
 */
package com.vallelix.usecase

import com.gojuno.koptional.rxjava3.filterSome
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.usecase.model.GenericGroup

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class GetLocalizedGroupUseCase @Inject constructor(
    private val getGroupTypesUseCase: GetGroupTypesUseCase
) {
    fun execute(networkEid:String, groupType: String): Maybe<GenericGroup> {
        // Wrapping in an Optional lets a null result become an empty Maybe, since a Single cannot
        // emit null.
        return Single.fromCallable { getLocalizedGroupType(groupType, networkEid).toOptional() }
            .filterSome()
    }

    fun executeCo(networkEid:String, groupType: String): Flow<GenericGroup> {
        // The lookup runs when the flow is collected, and filterNotNull turns a null result into
        // an empty flow.
        return flow {
           val group = getLocalizedGroupType(groupType, networkEid)
           emit(group)
        }.filterNotNull()
    }

    private fun getLocalizedGroupType(
        groupType: String,
        networkEid: String
    ): GenericGroup? {
        return when (GroupType.parse(groupType)) {
            GroupType.PRIVATE,
            GroupType.RESTRICTED,
            GroupType.PUBLIC,
            GroupType.SECRET,
            GroupType.NETWORK,
            GroupType.BASIC -> GenericGroup.Basic(GroupType.parse(groupType))

            GroupType.ORGANIZATION,
            GroupType.BUSINESS_UNIT,
            GroupType.LOCAL_DEPARTMENT,
            GroupType.DEPARTMENT -> {
                val parsedType = GroupType.parse(groupType)
                val apiTypeName =
                    getGroupTypesUseCase.getGroupTypeName(networkEid, parsedType.type)
                // An API name that does not parse makes the whole lookup return null.
                val groupTypeName = LocalizedGroupType.parse(apiTypeName) ?: return null
                GenericGroup.Organizational(
                    groupType = parsedType,
                    localizedGroupType = groupTypeName
                )
            }

            GroupType.UNKNOWN -> null
        }
    }
}
