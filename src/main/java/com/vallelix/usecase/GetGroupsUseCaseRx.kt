/*
 * Loads one page of groups of a given collection type, caches it in the storage repository and
 * emits a GroupMetaModel holding a has-more flag and optional membership counts. loadGroups turns
 * the callback-based api.getGroups into a Single through requestToSingle, with the scope chosen by
 * getScope. execute then saves or appends the mapped models depending on the offset and builds the
 * result. Search collection types are rejected before any request.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.util.tryOnSuccess
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class GetGroupsUseCaseRx @Inject constructor(
    private val api: GroupRepository,
    private val groupRepository: com.vallelix.storage.repository.GroupRepository,
    @IoScheduler private val scheduler: Scheduler,
) {

    @Throws(IllegalAccessException::class)
    fun execute(networkEid: String,
                groupsType: GroupsCollectionType,
                parentEid: String? = null,
                isAdmin: Boolean = false,
                offset: Int = 0,
                count: Int = 20,
    ): Single<GroupMetaModel> {
        // This check runs synchronously before any Single is built, so callers get the exception
        // at call time rather than as an onError.
        if (groupsType == GroupsCollectionType.SEARCH || groupsType == GroupsCollectionType.MY_BASIC_GROUPS_SEARCH
            || groupsType == GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH) {
            throw IllegalAccessException("For search use ${SearchGroupsUseCase::class.java.canonicalName}")
        }

        // With count 20, a page of exactly 20 items gives hasMore true, and a page of 19 gives
        // false.
        return loadGroups(networkEid, groupsType, parentEid, isAdmin, count, offset)
            .doOnSuccess { (items, _) ->
                if (offset == 0) {
                    // Offset zero replaces what is stored for this type and parent, and later
                    // offsets append.
                    groupRepository.saveGroups(groupsType, parentEid, items.map { it.toModel() })
                } else {
                    groupRepository.addGroups(groupsType, parentEid, items.map { it.toModel() })
                }
            }
            .map { (items, meta) ->
                GroupMetaModel(
                    hasMore = items.size == count,
                    meta = meta?.let {
                        // Meta stays null when the response has none; otherwise its two counters
                        // are passed into this model.
                        GroupMetaModel.Meta(
                            totalMemberships = it.totalMemberships,
                            disabledNotifications = it.numDisabledNotifications
                        )
                    }
                )
            }.observeOn(scheduler)
    }

    private fun loadGroups(
        networkEid: String,
        groupsType: GroupsCollectionType,
        parentEid: String?,
        isAdmin: Boolean,
        count: Int,
        offset: Int,
    ): Single<Pair<List<GroupResponse>, GroupsCollectionResponse.Meta?>> {
        return requestToSingle { listener, errorListener ->
            val scope = getScope(isAdmin, groupsType)
            api.getGroups(
                networkEid, groupsType, parentEid, scope,
                count, offset, listener, errorListener
            )
        }
    }

    /**
     * Only an admin asking for MY_LOCAL_DEPARTMENTS gets relevant_groups, and every other
     * combination uses my_groups.
     */
    private fun getScope(isAdmin: Boolean, type: GroupsCollectionType) =
        if (isAdmin && type == GroupsCollectionType.MY_LOCAL_DEPARTMENTS) "relevant_groups" else "my_groups"

    private fun requestToSingle(
        function: (
            GroupRepository.GroupsListener,
            GroupRepository.ErrorListener
        ) -> Unit
    ): Single<Pair<List<GroupResponse>, GroupsCollectionResponse.Meta?>> {
        // tryOnError drops an error that arrives after the Single is disposed or already finished,
        // so it is not sent to the global error handler.
        return Single.create<Pair<List<GroupResponse>, GroupsCollectionResponse.Meta?>> { e ->
            function(
                GroupRepository.GroupsListener { response, meta ->
                    e.tryOnSuccess(response to meta)
                },
                GroupRepository.ErrorListener { error ->
                    e.tryOnError(error)
                })
        }
    }
}
