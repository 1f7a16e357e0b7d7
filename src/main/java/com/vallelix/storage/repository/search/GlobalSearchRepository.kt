package com.vallelix.storage.repository.search

import javax.inject.Inject
import javax.inject.Singleton
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SearchModelData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Holds the first page of results of the latest global search, one SearchModel per item type.
 * Nothing is emitted before the first save.
 */
@Singleton
class GlobalSearchRepository @Inject constructor() {
    /**
     * Null means nothing saved yet; filterNotNull hides it from readers.
     */
    private val searchModels = MutableStateFlow<List<SearchModel>?>(null)

    val searchModelsFLow: Flow<List<SearchModel>> = searchModels.filterNotNull()

    fun saveSearchModels(models: List<SearchModel>) {
        // Replaces all types at once, so results from an older search do not linger.
        searchModels.value = models
    }

    /**
     * None when no model has this type or its first page lacks the eid; re-emits on every save.
     */
    fun getSearchItemFlow(eid: String, type: SearchItemType): Flow<Optional<SearchModelData>> =
        searchModelsFLow.map { models ->
            models.firstOrNull { it.searchItemType == type }?.results?.find { it.eid == eid }.toOptional()
        }
}
