/*
 * Keeps the latest search results per SearchItemType in one map and republishes that map on a
 * replaying shared flow after each locked write. Readers get it projected to one type or one item,
 * on the IO dispatcher.
 */
package com.vallelix.storage.repository.search

import javax.inject.Inject
import javax.inject.Singleton
import com.gojuno.koptional.Optional
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SearchModelData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn

@Singleton
class GlobalSearchAllResultsRepository @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    private val searchResultsMap: ConcurrentHashMap<SearchItemType, SearchModel> = ConcurrentHashMap()
    /**
     * A replay of one gives a new collector the latest map at once, or nothing before the first
     * write, and dropping the oldest means tryEmit never fails or suspends.
     */
    private val searchResultsFlow = MutableSharedFlow<ConcurrentHashMap<SearchItemType, SearchModel>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    fun getSearchResultsFlow(
        type: SearchItemType
    ): Flow<SearchModel> =
        searchResultsFlow.asSharedFlow()
            .searchResultsFlow(type)
            .filterSome()
            .flowOn(ioDispatcher)

    fun getSearchItemFlow(
        type: SearchItemType,
        eid: String
    ): Flow<Optional<SearchModelData>> =
        searchResultsFlow.searchItemFlow(
            type = type,
            eid = eid
        ).flowOn(ioDispatcher)

    @Synchronized
    fun saveSearchResults(type: SearchItemType, searchModel: SearchModel) {
        searchResultsMap[type] = searchModel
        searchResultsFlow.tryEmit(searchResultsMap)
    }

    @Synchronized
    fun addSearchResults(type: SearchItemType, searchModel: SearchModel) {
        // Needs an earlier saveSearchResults for this type, or the !! throws. Results are appended
        // and numberOfHits is replaced, so 20 saved plus 10 added gives 30 results with the new
        // hit count.
        searchResultsMap[type] = searchResultsMap[type]!!.copy(
                results = searchResultsMap[type]!!.results + searchModel.results,
                numberOfHits = searchModel.numberOfHits,
        )
        searchResultsFlow.tryEmit(searchResultsMap)
    }
}
