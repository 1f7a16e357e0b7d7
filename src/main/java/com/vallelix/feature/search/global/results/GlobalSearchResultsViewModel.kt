/*
 * Drives the global search results screen. Public methods post actions to the CoViewModel pipeline
 * built on GlobalSearchResultsInteractor, and the reducer turns the results into
 * GlobalSearchResultsState. One list shows either grouped results or query suggestions, and
 * searchResults.type says which. Filter pills, navigation, snackbars, storage permission requests
 * and scroll targets are kept beside that list. The query carried by each Loaded or
 * SuggestionsLoaded result decides whether the initial screen shows.
 */
package com.vallelix.feature.search.global.results

import com.vallelix.feature.search.global.FilterPillUiModel
import com.vallelix.feature.search.global.GlobalSearchUiMapper
import com.vallelix.feature.search.global.SearchFeedbackUiModel
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchScrollContext
import com.vallelix.feature.search.global.SearchSuggestionsUiMapper
import com.vallelix.feature.search.global.SearchUiModel
import com.vallelix.feature.search.global.SuggestionUiModel
import com.vallelix.feature.search.global.results.GlobalSearchResultsState.Results
import com.vallelix.usecase.model.FilterModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class GlobalSearchResultsViewModel @Inject constructor(
    interactor: GlobalSearchResultsInteractor,
    private val uiMapper: GlobalSearchUiMapper,
    private val suggestionsUiMapper: SearchSuggestionsUiMapper,
) : CoViewModel<GlobalSearchResultsAction, GlobalSearchResultsResult, GlobalSearchResultsState>(interactor) {

    /**
     * The screen starts on the initial view with an empty RESULT list and no pills.
     */
    override fun getDefaultState() = GlobalSearchResultsState(
        isLoading = false,
        error = null,
        isInitialScreen = true,
        isEmptyContent = false,
        searchResults = Results(Results.Type.RESULT, emptyList()),
        filterPills = emptyList(),
        navigateTo = OneShot.empty(),
        requestStoragePermission = OneShot.empty(),
        showSnackbar = OneShot.empty(),
        scrollToSearchResult = OneShot.empty(),
    )

    /**
     * Each Loaded sends a scroll context with a null type, while FilterSelected sends the mapped
     * type of a SearchFilterModel and null for any other filter model. SuggestionsLoaded never
     * marks empty content, so an empty suggestion list never shows the empty screen. A Navigate
     * result without navigation leaves the state unchanged.
     */
    override fun stateReducer(): (GlobalSearchResultsState, GlobalSearchResultsResult) -> GlobalSearchResultsState =
        { state, result ->
            when (result) {
                // Starting a load clears the previous error; LoadingFinished leaves the error as
                // it is.
                GlobalSearchResultsResult.LoadingStarted -> state.copy(isLoading = true, error = null)
                GlobalSearchResultsResult.LoadingFinished -> state.copy(isLoading = false)
                is GlobalSearchResultsResult.Error -> state.copy(isLoading = false, error = result.error)
                is GlobalSearchResultsResult.Loaded -> state.copy(
                    error = null,
                    isInitialScreen = result.query.isNullOrEmpty(),
                    isEmptyContent = !result.query.isNullOrEmpty() && result.searchList.isEmpty(),
                    searchResults = Results(Results.Type.RESULT, mapResults(result)),
                    scrollToSearchResult = OneShot(SearchScrollContext(null)),
                )
                is GlobalSearchResultsResult.SuggestionsLoaded -> state.copy(
                    error = null,
                    isInitialScreen = result.query.isNullOrEmpty(),
                    isEmptyContent = false,
                    searchResults = Results(Results.Type.SUGGESTION, mapSuggestions(result)),
                )
                is GlobalSearchResultsResult.FiltersLoaded -> state.copy(
                    filterPills = result.filters.map {
                        // Every pill gets the same localized business unit and department labels
                        // from the result.
                        uiMapper.mapToFilterPill(it, result.localizedBusinessUnit, result.localizedDepartment)
                    },
                )
                GlobalSearchResultsResult.FileDownloadStarted ->
                    state.copy(showSnackbar = OneShot(uiMapper.getDownloadStartedString()))
                GlobalSearchResultsResult.RequestStoragePermission -> state.copy(requestStoragePermission = OneShot(Unit))
                is GlobalSearchResultsResult.Navigate ->
                    result.navigation?.let { state.copy(navigateTo = OneShot(it)) } ?: state
                is GlobalSearchResultsResult.FilterSelected -> state.copy(
                    scrollToSearchResult = OneShot(
                        SearchScrollContext(
                            (result.filterModel as? FilterModel.SearchFilterModel)?.let { uiMapper.mapSearchItemType(it.type) },
                        ),
                    ),
                )
            }
        }

    // Each type gets a title, its first items and, when it has more hits, a "show all" row.
    private fun mapResults(result: GlobalSearchResultsResult.Loaded): List<SearchUiModel> {
        // Example with numberOfItemsPerCategory 3: a type with 10 hits and 10 results gives a
        // title, 3 items and a show-all row, while a type with 3 hits gives a title and 3 items.
        // The show-all row is also left out when the mapper returns null.
        val items = result.searchList.flatMap { searchModel ->
            listOf(
                uiMapper.mapToTitleSectionUiModel(
                    searchModel.searchItemType, searchModel.numberOfHits,
                    result.localizedBusinessUnit, result.localizedDepartment,
                ),
            ) + searchModel.results.take(result.numberOfItemsPerCategory).map { uiMapper.mapToSearchItemUiModel(it) } +
                listOfNotNull(
                    uiMapper.mapToShowAllSectionUiModel(
                        searchModel.searchItemType, searchModel.numberOfHits,
                        result.localizedBusinessUnit, result.localizedDepartment,
                    )?.takeIf { searchModel.numberOfHits > result.numberOfItemsPerCategory },
                )
        }
        // With a null or empty query no feedback row is added, even when feedback is active.
        return if (result.isFeedbackActive && !result.query.isNullOrEmpty()) items + SearchFeedbackUiModel else items
    }

    private fun mapSuggestions(result: GlobalSearchResultsResult.SuggestionsLoaded): List<SearchUiModel> {
        // A null or empty query shows no suggestions at all, not even the header.
        if (result.query.isNullOrEmpty()) return emptyList()
        val suggestions = result.suggestionsList.map { suggestionsUiMapper.mapSuggestion(it) }
        // Example: query "ab" with no suggestions gives only the query header; with two
        // suggestions it gives the header, the section title and two rows.
        return listOf(suggestionsUiMapper.getSuggestionQueryHeader(result.query)) +
            if (suggestions.isEmpty()) emptyList() else listOf(suggestionsUiMapper.getSuggestionSection()) + suggestions
    }

    fun load(networkEid: String) = postAction(GlobalSearchResultsAction.Load(networkEid))

    fun subscribe(networkEid: String) = postAction(GlobalSearchResultsAction.Subscribe(networkEid))

    fun submitQuery(query: String?) = postAction(GlobalSearchResultsAction.SubmitQuery(query))

    fun changeQuery(newText: String) = postAction(GlobalSearchResultsAction.ChangeQuery(newText))

    fun navigateToDetail(searchItemUiModel: SearchItemUiModel, networkEid: String) =
        postAction(GlobalSearchResultsAction.NavigateToDetail(networkEid, searchItemUiModel))

    /**
     * This overload handles suggestion rows and posts NavigateToDetailFromSuggestion instead of
     * NavigateToDetail.
     */
    fun navigateToDetail(suggestionUiModel: SuggestionUiModel, networkEid: String) =
        postAction(GlobalSearchResultsAction.NavigateToDetailFromSuggestion(networkEid, suggestionUiModel))

    fun navigateToDrilldown(type: SearchItemUiModel.SearchItemType) =
        postAction(GlobalSearchResultsAction.NavigateToDrilldown(type))

    fun navigateToFeedback() = postAction(GlobalSearchResultsAction.NavigateToFeedback)

    fun selectFilter(filterPillUiModel: FilterPillUiModel) =
        postAction(GlobalSearchResultsAction.SelectFilter(filterPillUiModel))
}
