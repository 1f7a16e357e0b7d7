/*
 * Runs the first, all-types search. One request asks for every result type at once, the shared
 * mapper turns the response into one SearchModel per type, and the resulting list is stored in
 * GlobalSearchRepository.
 */
package com.vallelix.feature.search.global.usecase

import javax.inject.Inject
import com.vallelix.api.webservice.SearchService
import com.vallelix.storage.repository.search.GlobalSearchRepository
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel

/**
 * First part of global search, it loads first page of data for every type of the search
 * [Input] - searchTerm
 *      searchTerm - searched query string
 * [Output] - List<SearchModel>, saved in [GlobalSearchRepository]
 *
 * Requests data from network and caches it in the repository.
 **/
class GlobalSearchUseCase @Inject constructor(
    private val searchService: SearchService,
    private val searchRepository: GlobalSearchRepository,
    private val searchQueryProvider: GlobalSearchQueryProvider,
    private val globalSearchMapper: GlobalSearchMapper
) {
    suspend fun execute(
        networkEid: String?,
        query: String?,
        pageSize: Int
    ) {
        // A null or blank query skips the network and stores an empty list, so the repository is
        // written on every call.
        val searchData = if (query.isNullOrBlank()) listOf() else {
            getGlobalSearchModels(networkEid, query, pageSize)
        }

        searchRepository.saveSearchModels(searchData)
    }

    private suspend fun getGlobalSearchModels(
        networkEid: String?,
        query: String?,
        pageSize: Int
    ): List<SearchModel> {
        val embed = searchQueryProvider.provideEmbed()
        val type = searchQueryProvider.provideType()
        val fieldSets = searchQueryProvider.provideAllowList()
        // No offset is passed here, unlike the paged use case.
        val response = searchService.search(
            networkEid = networkEid,
            query = query,
            limit = pageSize,
            embeddedFields = embed,
            type = type,
            fieldSets = fieldSets
        )

        val numberOfHits = response.meta.numberOfHits
        val embedded = response.embedded
        val allTypes = SearchItemType.values().toList()

        // Walks SearchItemType in declaration order, so the stored list keeps that order. UNKNOWN
        // maps to null and is dropped, and any type whose reported count is 0 is dropped as well.
        // For example, a response with 4 user hits and 0 poll hits keeps USER and leaves out POLL.
        return allTypes.map { type ->
            globalSearchMapper.mapToSearchModelByType(
                type = type,
                numberOfHits = numberOfHits,
                embedded = embedded,
            )
        }.filterNotNull()
            .filter { it.numberOfHits > 0 }
    }
}
