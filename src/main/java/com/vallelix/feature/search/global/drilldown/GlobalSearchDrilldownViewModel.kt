/*
 * Drives the screen that lists one search item type. Its public methods post actions to the
 * CoViewModel pipeline built on GlobalSearchDrilldownInteractor, and the reducer turns the results
 * into GlobalSearchDrilldownState. submitQuery also stores the query, which the reducer reads to
 * choose between the initial screen, the empty screen and the results. Each Loaded result replaces
 * the shown list.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.feature.search.global.GlobalSearchUiMapper
import com.vallelix.feature.search.global.SearchFeedbackUiModel
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class GlobalSearchDrilldownViewModel @Inject constructor(
    interactor: GlobalSearchDrilldownInteractor,
    private val uiMapper: GlobalSearchUiMapper,
) : CoViewModel<GlobalSearchDrilldownAction, GlobalSearchDrilldownResult, GlobalSearchDrilldownState>(interactor) {

    // The last submitted query; an empty one leaves the screen on its initial information.
    @Volatile
    private var query: String = ""

    override fun getDefaultState() = GlobalSearchDrilldownState(
        isLoading = false,
        isLastPage = false,
        error = null,
        isInitialScreen = true,
        isEmptyContent = false,
        results = emptyList(),
        navigateTo = OneShot.empty(),
        requestStoragePermission = OneShot.empty(),
        showSnackbar = OneShot.empty(),
    )

    /**
     * HasMoreChanges tests state.results as it was before this result. Every Loaded adds a title
     * row, so that list is empty only until the first Loaded. Example: query "abc" with
     * HasMoreChanges(false) before any Loaded gives isLastPage true and isEmptyContent true.
     */
    override fun stateReducer(): (GlobalSearchDrilldownState, GlobalSearchDrilldownResult) -> GlobalSearchDrilldownState =
        { state, result ->
            when (result) {
                // A new load clears any earlier error.
                GlobalSearchDrilldownResult.LoadingStarted -> state.copy(isLoading = true, error = null)
                GlobalSearchDrilldownResult.LoadingFinished -> state.copy(isLoading = false)
                is GlobalSearchDrilldownResult.Error -> state.copy(isLoading = false, error = result.error)
                is GlobalSearchDrilldownResult.HasMoreChanges -> state.copy(
                    isLastPage = !result.hasMore,
                    isInitialScreen = query.isEmpty(),
                    isEmptyContent = query.isNotEmpty() && !result.hasMore && state.results.isEmpty(),
                )
                is GlobalSearchDrilldownResult.Loaded -> {
                    // The previous results are dropped, not added to.
                    val results = mapResults(result)
                    state.copy(
                        error = null,
                        results = results,
                        isInitialScreen = query.isEmpty(),
                        isEmptyContent = query.isNotEmpty() && result.searchModel.results.isEmpty(),
                    )
                }
                is GlobalSearchDrilldownResult.Navigate -> state.copy(navigateTo = OneShot(result.navigation))
            }
        }

    // A title row with the hit count, then every item loaded so far.
    private fun mapResults(result: GlobalSearchDrilldownResult.Loaded): List<SearchUiModel> {
        val searchModel = result.searchModel
        val items = listOf(
            uiMapper.mapToTitleSectionUiModel(
                searchModel.searchItemType, searchModel.numberOfHits,
                result.localizedBusinessUnit, result.localizedDepartment,
            ),
        ) + searchModel.results.map { uiMapper.mapToSearchItemUiModel(it) }
        // The feedback row goes last, after all items.
        return if (result.isFeedbackActive) items + SearchFeedbackUiModel else items
    }

    fun submitQuery(query: String?) {
        // The query is stored before the action is posted, so results for this query see it. A
        // null query is stored as an empty string, while the action gets the query as passed.
        this.query = query.orEmpty()
        postAction(GlobalSearchDrilldownAction.SubmitQuery(query))
    }

    fun subscribe(type: SearchItemUiModel.SearchItemType, networkEid: String) =
        postAction(GlobalSearchDrilldownAction.Subscribe(type, networkEid))

    fun load(type: SearchItemUiModel.SearchItemType, networkEid: String) =
        postAction(GlobalSearchDrilldownAction.Load(networkEid, type))

    fun loadMore(type: SearchItemUiModel.SearchItemType, resultsCount: Int, networkEid: String) =
        postAction(GlobalSearchDrilldownAction.LoadMore(networkEid, type, resultsCount))

    fun navigateToDetail(searchItemUiModel: SearchItemUiModel, networkEid: String) =
        postAction(GlobalSearchDrilldownAction.NavigateToDetail(searchItemUiModel, networkEid))

    fun navigateToFeedback() = postAction(GlobalSearchDrilldownAction.NavigateToFeedback)
}
