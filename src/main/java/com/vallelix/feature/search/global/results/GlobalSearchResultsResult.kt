/*
 * Lists every outcome the search results code can emit: results, suggestions, filters, errors,
 * download and permission signals, loading boundaries, navigation and filter selection. Because
 * the class is sealed, a `when` over it can cover all cases without an else branch.
 */
package com.vallelix.feature.search.global.results

import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.usecase.model.FilterModel
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SuggestionModel

sealed class GlobalSearchResultsResult {
    /**
     * The query is nullable, so a result set may come with no query text. The business unit and
     * department groups travel with the list.
     */
    data class Loaded(
        val searchList: List<SearchModel>,
        val query: String?,
        val isFeedbackActive: Boolean,
        val localizedBusinessUnit: GenericGroup,
        val localizedDepartment: GenericGroup,
        val numberOfItemsPerCategory: Int,
    ) : GlobalSearchResultsResult()

    data class SuggestionsLoaded(val query: String?, val suggestionsList: List<SuggestionModel>) : GlobalSearchResultsResult()

    data class Error(val error: Throwable) : GlobalSearchResultsResult()

    data class FiltersLoaded(
        val filters: List<FilterModel>,
        val localizedBusinessUnit: GenericGroup,
        val localizedDepartment: GenericGroup,
    ) : GlobalSearchResultsResult()

    /**
     * Data-free signals are singleton objects, so equality checks compare against the single
     * instance.
     */
    object FileDownloadStarted : GlobalSearchResultsResult()

    object RequestStoragePermission : GlobalSearchResultsResult()

    object LoadingStarted : GlobalSearchResultsResult()

    object LoadingFinished : GlobalSearchResultsResult()

    /**
     * The navigation is nullable, so a Navigate result can carry no destination.
     */
    data class Navigate(val navigation: SearchNavigation?) : GlobalSearchResultsResult()

    data class FilterSelected(val filterModel: FilterModel) : GlobalSearchResultsResult()
}
