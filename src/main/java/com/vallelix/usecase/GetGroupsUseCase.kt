/*
 * Loads one page of groups through a callback-based API and wraps the single result in a flow.
 * Each page is stored locally and then mapped to a metadata model. Search collection types are
 * rejected before any flow is built. The first page (offset 0) replaces the stored groups for the
 * type and parent, while later pages append. All upstream work runs on the injected IO dispatcher.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.group.GroupRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class GetGroupsUseCase @Inject constructor(
    private val api: GroupRepository,
    private val groupRepository: com.vallelix.storage.repository.GroupRepository,
    @IoDispatcher val dispatcher: CoroutineDispatcher
) {
    fun execute(
        networkEid: String,
        groupsType: GroupsCollectionType,
        parentEid: String? = null,
        isAdmin: Boolean = false,
        offset: Int = 0,
        limit: Int = 20
    ): Flow<GroupMetaModel> {
        // These three search types throw at call time rather than on collection, because the check
        // runs before the flow is returned.
        if (groupsType == GroupsCollectionType.SEARCH || groupsType == GroupsCollectionType.MY_BASIC_GROUPS_SEARCH || groupsType == GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH) {
            throw IllegalAccessException("For search use ${SearchGroupsUseCase::class.java.canonicalName}")
        }

        // loadGroups takes limit before offset, so this argument order differs from the order in
        // execute's own signature.
        return loadGroups(networkEid, groupsType, parentEid, isAdmin, limit, offset)
            .onEach { (groups, _) ->
                if (offset == 0) {
                    groupRepository.saveGroups(groupsType, parentEid, groups.map { it.toModel() })
                } else {
                    groupRepository.addGroups(groupsType, parentEid, groups.map { it.toModel() })
                }
            }
            .map { (groups, meta) ->
                GroupMetaModel(groups.size >= limit, meta?.let { GroupMetaModel.Meta(it.totalMemberships, it.numDisabledNotifications) })
            }
            .flowOn(dispatcher)
    }

    private fun loadGroups(
        networkEid: String,
        groupsType: GroupsCollectionType,
        parentEid: String?,
        isAdmin: Boolean,
        limit: Int,
        offset: Int
    ): Flow<Pair<List<GroupResponse>, GroupsCollectionResponse.Meta>> {
        // Bridges the callback API into a flow that either emits one pair and completes, or fails
        // with the error passed to the failure callback.
        return callbackFlow {
            val scope = getScope(isAdmin, groupsType)

            api.getGroups(
                networkEid,
                groupsType,
                parentEid,
                scope,
                limit,
                offset,
                { groups, meta ->
                    trySend(groups to meta)
                    // Closing right after the single send completes the flow, so downstream
                    // collectors finish.
                    close()
                },
                { throwable ->
                    close(throwable)
                }
            )

            // Keeps the producer suspended until one of the callbacks closes the channel.
            awaitClose()
        }
    }

    /**
     * Only an admin asking for local departments gets "relevant_groups", and every other
     * combination uses "my_groups".
     */
    private fun getScope(isAdmin: Boolean, groupsType: GroupsCollectionType) =
        if (isAdmin && groupsType == GroupsCollectionType.MY_LOCAL_DEPARTMENTS)
            "relevant_groups"
        else
            "my_groups"
}
