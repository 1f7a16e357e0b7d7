package com.vallelix.storage.repository.search

import javax.inject.Inject
import javax.inject.Singleton
import com.vallelix.usecase.model.SuggestionModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Holds the suggestions of the latest query; a flow for another query emits nothing until that
 * query's suggestions are saved.
 */
@Singleton
class SearchSuggestionsRepository @Inject constructor() {
    private val latest = MutableStateFlow<Pair<String, List<SuggestionModel>>?>(null)

    /**
     * The !! holds: a null pair fails the equality test against a non-null query. Rapid saves may
     * skip a list.
     */
    fun getFlow(query: String): Flow<List<SuggestionModel>> =
        latest.filter { it?.first == query }.map { it!!.second }

    fun saveSuggestionModels(query: String, suggestions: List<SuggestionModel>) {
        // Saving for another query silences flows for this one until it is saved again.
        latest.value = query to suggestions
    }
}
