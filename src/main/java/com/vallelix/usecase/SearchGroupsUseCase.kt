/*
 * Searches or pages a network's groups, stores each page locally and emits whether more pages may
 * follow. execute maps each search type to its structured listing type. An empty query pages that
 * listing through the legacy repository; any other query calls the search endpoint with a type and
 * scope map. Both sources are callback APIs, bridged into one-page flows with callbackFlow and
 * closed on success or error. Each page is converted to domain models and replaced or appended in
 * storage by a separately launched coroutine that the flow does not wait for.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_BASIC_GROUPS_SEARCH
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_BASIC_GROUPS_STRUCTURED
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_BUSINESS_UNITS_STRUCTURED
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_DEPARTMENTS_SEARCH
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_DEPARTMENTS_STRUCTURED
import com.vallelix.module.data.model.domain.GroupsCollectionType.NON_ENTERPRISE_GROUPS
import com.vallelix.module.data.model.domain.GroupsCollectionType.SEARCH
import com.vallelix.storage.repository.group.GroupRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

class SearchGroupsUseCase @Inject constructor(
    private val api: VallelixService,
    private val legacyRepository: GroupRepository,
    private val groupRepository: com.vallelix.storage.repository.GroupRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {
    /**
     * Only the four search types are accepted; any other type throws IllegalAccessException, whose
     * message names GetGroupsUseCase.
     */
    fun execute(
        networkEid: String,
        query: String,
        offset: Int = 0,
        count: Int = 20,
        groupsType: GroupsCollectionType
    ): Flow<GroupMetaModel> =
        when (groupsType) {
            MY_BASIC_GROUPS_SEARCH,
            MY_BUSINESS_UNITS_SEARCH,
            MY_DEPARTMENTS_SEARCH,
            SEARCH -> {
                // The structured type is used only for an empty-query listing. For example,
                // MY_DEPARTMENTS_SEARCH with "" lists MY_DEPARTMENTS_STRUCTURED, and SEARCH with
                // "" lists NON_ENTERPRISE_GROUPS.
                val collection = when (groupsType) {
                    MY_BASIC_GROUPS_SEARCH -> MY_BASIC_GROUPS_STRUCTURED
                    MY_BUSINESS_UNITS_SEARCH -> MY_BUSINESS_UNITS_STRUCTURED
                    MY_DEPARTMENTS_SEARCH -> MY_DEPARTMENTS_STRUCTURED
                    else -> NON_ENTERPRISE_GROUPS
                }
                // The stored page is keyed by groupsType, the search type, even when it came from
                // the structured listing.
                if (query.isEmpty()) loadAllGroups(networkEid, offset, count, collection)
                else loadSearch(networkEid, query, count, offset, groupsType)
            }

            else -> throw IllegalAccessException("For getting groups use ${GetGroupsUseCase::class.java.canonicalName}")
        }.onEach {
                // launch returns at once, so a page can be emitted before it is stored. Offset 0
                // replaces the stored list, and any later offset appends to it.
                CoroutineScope(dispatcher).launch {
                    val groups = it.map { group -> group.toModel() }
                    if (offset == 0) groupRepository.saveGroups(groupsType, null, groups)
                    else groupRepository.addGroups(groupsType, null, groups)
                }
            }
            .mapToGroupMetaModel(count)
            .flowOn(dispatcher)

    private fun loadSearch(
        networkEid: String,
        query: String,
        count: Int,
        offset: Int,
        type: GroupsCollectionType
    ): Flow<List<GroupResponse>> = callbackFlow {
        // Throws IllegalArgumentException for types other than the four search types; execute only
        // calls this with those.
        val typeScope = getTypeAndScope(type)

        api.getGroupAutocomplete(
            networkEid = networkEid,
            number = count,
            start = offset,
            query = query,
            typeScope = typeScope,
            onSuccess = { trySend(it) },
            onError = { close(it) },
            onComplete = { close() }
        )
        // Keeps the callbackFlow open until a callback closes it. Without it, the builder would
        // fail on return because the channel is still open.
        awaitClose()
    }

    /**
     * The three MY_*_SEARCH types search the user's own groups; a plain SEARCH searches the same
     * groups its empty-query listing (NON_ENTERPRISE_GROUPS) shows.
     */
    private fun getTypeAndScope(type: GroupsCollectionType): HashMap<String, String> = when (type) {
        MY_BASIC_GROUPS_SEARCH -> hashMapOf("type" to "basic", "scope" to "my_groups")

        // The business units search asks for two group types at once, joined by a comma.
        MY_BUSINESS_UNITS_SEARCH -> hashMapOf("type" to "business_unit,local_department", "scope" to "my_groups")

        MY_DEPARTMENTS_SEARCH -> hashMapOf("type" to "department", "scope" to "my_groups")

        SEARCH -> hashMapOf("type" to "basic", "scope" to "relevant_groups")

        else -> throw IllegalArgumentException("Wrong group type $type")
    }

    private fun loadAllGroups(
        networkEid: String,
        offset: Int,
        count: Int,
        type: GroupsCollectionType
    ): Flow<List<GroupResponse>> = callbackFlow {
        // On success one page is sent and the flow is closed, so this flow emits at most once.
        // Errors close the flow with their cause.
        legacyRepository.getGroups(networkEid, type, null, "my_groups", count, offset, { response, _ ->
            trySend(response)
            close()
        }, {
            close(it)
        })

        awaitClose()
    }.flowOn(dispatcher)
}

/**
 * A full page means more results may follow.
 */
private fun Flow<List<GroupResponse>>.mapToGroupMetaModel(count: Int): Flow<GroupMetaModel> =
    map { GroupMetaModel(hasMore = it.size >= count) }

/**
 * Searches groups by name within the given type and scope; one page arrives through onSuccess,
 * then onComplete, or onError on failure.
 */
private fun VallelixService.getGroupAutocomplete(
    networkEid: String,
    number: Int,
    start: Int,
    query: String,
    typeScope: Map<String, String>,
    onSuccess: (List<GroupResponse>) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit
) {
    // enqueue runs the call asynchronously. A non-2xx reply becomes an HttpException through
    // onError, and onComplete is not called then.
    searchGroups(networkEid, query, number, start, typeScope).enqueue(object : Callback<GroupsCollectionResponse> {
        override fun onResponse(call: Call<GroupsCollectionResponse>, response: Response<GroupsCollectionResponse>) {
            if (response.isSuccessful) {
                // A missing body yields an empty page. With count 20, the mapper reports hasMore
                // false for that page, just as it does for 19 results, while 20 results report
                // true.
                onSuccess(response.body()?.groups.orEmpty())
                onComplete()
            } else {
                onError(HttpException(response))
            }
        }

        // Transport failures, such as no connection, close the flow with the original Throwable.
        override fun onFailure(call: Call<GroupsCollectionResponse>, t: Throwable) = onError(t)
    })
}
