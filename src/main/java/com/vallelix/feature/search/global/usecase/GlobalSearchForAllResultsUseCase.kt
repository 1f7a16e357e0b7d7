package com.vallelix.feature.search.global.usecase

import javax.inject.Inject
import com.vallelix.api.webservice.SearchService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.repository.search.GlobalSearchAllResultsRepository
import com.vallelix.usecase.model.SearchItemType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Second part of global search, it loads next page of data for the screen which has clicked
 * [Input] - networkEid, query, type, pageOffset, pageLimit
 *      query - searched query string
 *      pageOffset - size of the results that the user already has
 * [Output] - true when results for the requested type were found and stored
 **/

class GlobalSearchForAllResultsUseCase @Inject constructor(
    private val searchService: SearchService,
    private val searchAllResultsRepository: GlobalSearchAllResultsRepository,
    private val globalSearchQueryProvider: GlobalSearchQueryProvider,
    private val globalSearchMapper: GlobalSearchMapper,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Runs on the IO dispatcher. With the defaults (offset 0, limit 20) this fetches the first
     * page; passing offset 20 fetches items 21 to 40.
     */
    suspend fun executeCo(
        networkEid: String?,
        query: String?,
        type: SearchItemType,
        pageOffset: Int = 0,
        pageLimit: Int = 20
    ): Boolean = withContext(ioDispatcher) {
        val embed = globalSearchQueryProvider.provideEmbed(type)
        val searchType = globalSearchQueryProvider.provideType(type)
        val allowList = globalSearchQueryProvider.provideAllowList()
        val response = searchService.search(
            networkEid = networkEid,
            query = query,
            limit = pageLimit,
            offset = pageOffset,
            embeddedFields = embed,
            type = searchType,
            fieldSets = allowList
        )

        // The hit count is the server's total for the type, not the size of this page, so it stays
        // positive on a later page even when that page returns no items.
        val encodedType = globalSearchMapper.mapToSearchModelByType(
            type = type,
            numberOfHits = response.meta.numberOfHits,
            embedded = response.embedded,
        )

        // A null model (UNKNOWN type) or a zero hit count is reported as false, and nothing is
        // written to the repository.
        if (encodedType != null && encodedType.numberOfHits > 0) {
            // The first page replaces what is stored for the type; later pages are appended.
            if (pageOffset == 0) {
                searchAllResultsRepository.saveSearchResults(type, encodedType)
            } else {
                searchAllResultsRepository.addSearchResults(type, encodedType)
            }
            return@withContext true
        } else {
            return@withContext false
        }
    }
}
